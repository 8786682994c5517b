package com.sd.clip.model.backup;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.sd.clip.model.entity.AudioEntity;
import com.sd.clip.model.entity.ContactEntity;
import com.sd.clip.model.entity.ContactEntity.JennAdrress;
import com.sd.clip.model.entity.ContactEntity.JennEmail;
import com.sd.clip.model.entity.ContactEntity.JennPhone;
import com.sd.clip.model.entity.DocumentEntity;
import com.sd.clip.model.entity.FileInterface;
import com.sd.clip.model.entity.MusicEntity;
import com.sd.clip.model.entity.PhotoEntity;
import com.sd.clip.model.entity.SmsEntity;
import com.sd.clip.model.entity.VideoEntity;
import com.sd.clip.util.Mlog;
import com.sd.clip.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaStoreUtil {
    /**
     * Path prefix of files left out of the music, video, photo and audio results; the document
     * query does not check it.
     */
    private static final String BUILT_IN_MEMORY = "/storage/sdcard1";

    /**
     * Reads every raw contact not flagged as deleted and builds one ContactEntity per row, with
     * the entity loading its own details from the raw contact id. A null controller means the scan
     * cannot be cancelled. A cancel stops at the next row and returns the contacts read so far.
     */
    public static ArrayList<ContactEntity> queryContactFromeMediaStore(ContentResolver cr, CancelController controller) {
        ArrayList<ContactEntity> list = new ArrayList<ContactEntity>();
        String[] projection = {RawContacts._ID};
        // DELETED = "0" keeps only raw contacts that are not marked for deletion.
        Cursor cur = cr.query(RawContacts.CONTENT_URI,
                projection, RawContacts.DELETED + "=?", new String[]{"0"}, null);
        try {

            Mlog.e("MediaStoreUtil", "count:" + cur.getCount());
            int i = 0;
            while (cur.moveToNext()) {
                if (controller != null && controller.isCanceled()) {
                    break;
                }
                i++;
                Mlog.e("MediaStoreUtil", "第:" + i + "个联系人");
                ContactEntity entity = new ContactEntity();
                // Column 0 is RawContacts._ID, the only projected column.
                entity.queryContactFromMediaStore(cur.getInt(0), cr);
                list.add(entity);
            }
        } catch (Exception e) {
            // Any failure while loading returns the partial list; the finally block still closes
            // the cursor before this return completes.
            return list;
        } finally {
            closeCursor(cur);
        }
        return list;
    }

    /**
     * Restores contacts in two steps. First it removes from mlist, in place, every entry equal to
     * a contact already on the device. Then, for each remaining entry, it inserts an empty raw
     * contact and attaches name, phone, email and postal data rows to that contact's id.
     */
    public static void addContactInfo(ContentResolver cr, List<ContactEntity> mlist) {
        removeDuplicationContactFromList(cr, mlist);
        if (mlist == null || mlist.size() == 0) {
            return;
        }
        for (ContactEntity entity : mlist) {
            ContentValues values = new ContentValues();
            // An empty ContentValues creates a bare raw contact, and parseId takes the new row id
            // from the returned URI; every data row below links to it through RAW_CONTACT_ID.
            Uri rawContactUri = cr.insert(RawContacts.CONTENT_URI, values);
            long rawContactId = ContentUris.parseId(rawContactUri);
            // The same ContentValues is reused for every row, so it is cleared first to keep
            // columns from the previous row out of the next insert.
            values.clear();
            values.put(Data.RAW_CONTACT_ID, rawContactId);
            values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
            // A name row is written for every contact, even when nick is null.
            values.put(StructuredName.DISPLAY_NAME, entity.nick);
            cr.insert(android.provider.ContactsContract.Data.CONTENT_URI, values);

            List<JennPhone> list_phone = entity.phoneList;
            if (list_phone != null && list_phone.size() != 0) {
                for (ContactEntity.JennPhone phone : list_phone) {
                    values.clear();
                    values.put(Data.RAW_CONTACT_ID, rawContactId);
                    values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                    values.put(Phone.NUMBER, phone.getNumber());
                    values.put(Phone.TYPE, phone.getType());
                    cr.insert(android.provider.ContactsContract.Data.CONTENT_URI, values);
                }
            }

            List<JennEmail> list_email = entity.emailList;
            if (list_email != null && list_email.size() != 0) {
                for (ContactEntity.JennEmail email : list_email) {
                    values.clear();
                    values.put(Data.RAW_CONTACT_ID, rawContactId);
                    values.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
                    values.put(Email.DATA, email.getAdress());
                    values.put(Email.TYPE, email.getType());
                    cr.insert(android.provider.ContactsContract.Data.CONTENT_URI, values);
                }
            }

            List<JennAdrress> list_address = entity.structuredList;
            if (list_address != null && list_address.size() != 0) {
                for (ContactEntity.JennAdrress address : list_address) {
                    values.clear();
                    values.put(Data.RAW_CONTACT_ID, rawContactId);
                    values.put(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE);
                    values.put(StructuredPostal.COUNTRY, address.getCountry());
                    values.put(StructuredPostal.CITY, address.getCity());
                    values.put(StructuredPostal.STREET, address.getStreet());
                    values.put(StructuredPostal.POSTCODE, address.getPostcod());
                    values.put(StructuredPostal.TYPE, address.getType());
                    cr.insert(android.provider.ContactsContract.Data.CONTENT_URI, values);
                }
            }
        }
    }

    /**
     * Compares each entry with the current device contacts through List.contains, which relies on
     * ContactEntity.equals. Iterating over a copy lets entries be removed from mlist without a
     * ConcurrentModificationException. Each call reads the whole contacts table.
     */
    private static void removeDuplicationContactFromList(ContentResolver cr, List<ContactEntity> mlist) {
        List<ContactEntity> temp = new ArrayList<>(mlist);
        // The null controller makes this full read uncancellable.
        List<ContactEntity> existList = queryContactFromeMediaStore(cr, null);
        for (ContactEntity infor : temp) {
            if (existList.contains(infor)) {
                mlist.remove(infor);
            }
        }
    }

    /**
     * Builds the contacts backup JSON, shaped like
     * {"ContactInfo":[{"Nick":"Ann","JennPhone":[{"number":"123","type":2}],"JennEmail":[...],"JennAddress":[...]}]}.
     * A null list gives null and an empty list gives {"ContactInfo":[]}. org.json drops a key
     * whose value is null, so a null nick or field is simply absent, and parseContactJson leaves
     * it unset.
     */
    public static String createContactJson(List<ContactEntity> list_contact) {
        if (list_contact == null) {
            return null;
        }
        JSONObject jsonObj = new JSONObject();
        JSONArray jsonArr = new JSONArray();
        try {
            for (ContactEntity contact : list_contact) {
                JSONObject jsonObjArr = new JSONObject();
                jsonObjArr.put("Nick", contact.nick);

                JSONArray jsonPhone = new JSONArray();
                List<JennPhone> list = contact.phoneList;
                for (JennPhone jp : list) {
                    JSONObject jsonObjJP = new JSONObject();
                    jsonObjJP.put("number", jp.getNumber());
                    jsonObjJP.put("type", jp.getType());
                    jsonPhone.put(jsonObjJP);
                }
                jsonObjArr.put("JennPhone", jsonPhone);

                JSONArray jsonEmail = new JSONArray();
                List<JennEmail> listJE = contact.emailList;
                for (JennEmail je : listJE) {
                    JSONObject jsonObjJE = new JSONObject();
                    jsonObjJE.put("address", je.getAdress());
                    jsonObjJE.put("type", je.getType());
                    jsonEmail.put(jsonObjJE);
                }
                jsonObjArr.put("JennEmail", jsonEmail);

                JSONArray jsonAddress = new JSONArray();
                List<JennAdrress> listJA = contact.structuredList;
                for (JennAdrress ja : listJA) {
                    JSONObject jsonObjJA = new JSONObject();
                    jsonObjJA.put("country", ja.getCountry());
                    jsonObjJA.put("city", ja.getCity());
                    jsonObjJA.put("street", ja.getStreet());
                    jsonObjJA.put("postcode", ja.getPostcod());
                    jsonObjJA.put("type", ja.getType());
                    jsonAddress.put(jsonObjJA);
                }
                jsonObjArr.put("JennAddress", jsonAddress);

                jsonArr.put(jsonObjArr);
            }
            jsonObj.put("ContactInfo", jsonArr);
        } catch (JSONException e) {
            // If a put fails, ContactInfo is never added and the returned string is {}.
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    /**
     * Reverses createContactJson. Each key is read only when present, so missing fields keep their
     * ContactEntity defaults, and details are appended to the lists the new entity holds.
     * Malformed JSON, or a value of the wrong type, ends parsing and returns the contacts
     * completed before it. A JSON without ContactInfo gives an empty list.
     */
    public static List<ContactEntity> parseContactJson(String json) {
        List<ContactEntity> mlist = new ArrayList<ContactEntity>();
        try {

            JSONObject jObject = new JSONObject(json);
            if (jObject.has("ContactInfo")) {
                JSONArray jArray = jObject.getJSONArray("ContactInfo");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject result = jArray.getJSONObject(i);
                    ContactEntity contact = new ContactEntity();
                    if (result.has("Nick"))
                        contact.nick = result.getString("Nick");
                    if (result.has("JennPhone")) {
                        JSONArray jArrayPhone = result.getJSONArray("JennPhone");
                        for (int j = 0; j < jArrayPhone.length(); j++) {
                            JennPhone jp = new JennPhone();
                            JSONObject resultPhone = jArrayPhone.getJSONObject(j);
                            if (resultPhone.has("number"))
                                jp.setNumber(resultPhone.getString("number"));
                            if (resultPhone.has("type"))
                                jp.setType(resultPhone.getInt("type"));
                            contact.phoneList.add(jp);
                        }
                    }
                    if (result.has("JennEmail")) {
                        JSONArray jArrayEmail = result.getJSONArray("JennEmail");
                        for (int j = 0; j < jArrayEmail.length(); j++) {
                            JennEmail je = new JennEmail();
                            JSONObject resultEmail = jArrayEmail.getJSONObject(j);
                            if (resultEmail.has("address"))
                                je.setAdress(resultEmail.getString("address"));
                            if (resultEmail.has("type"))
                                je.setType(resultEmail.getInt("type"));
                            contact.emailList.add(je);
                        }
                    }
                    if (result.has("JennAddress")) {
                        JSONArray jArrayAddress = result.getJSONArray("JennAddress");
                        for (int j = 0; j < jArrayAddress.length(); j++) {
                            JennAdrress ja = new JennAdrress();
                            JSONObject resultAddress = jArrayAddress.getJSONObject(j);
                            if (resultAddress.has("country"))
                                ja.setCountry(resultAddress.getString("country"));
                            if (resultAddress.has("city"))
                                ja.setCity(resultAddress.getString("city"));
                            if (resultAddress.has("street"))
                                ja.setStreet(resultAddress.getString("street"));
                            if (resultAddress.has("postcode"))
                                ja.setPostcod(resultAddress.getString("postcode"));
                            if (resultAddress.has("type"))
                                ja.setType(resultAddress.getInt("type"));
                            contact.structuredList.add(ja);
                        }
                    }
                    // A contact is added only after all its arrays parse, so a failure inside one
                    // leaves that contact out.
                    mlist.add(contact);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mlist;
    }

    /**
     * Accepts a null or already closed cursor, so finally blocks can call it unconditionally.
     */
    public static void closeCursor(Cursor c) {
        if (c != null && !c.isClosed()) {
            c.close();
        }
    }

    public static List<SmsEntity> querySmsFromeMediaStore(ContentResolver cr) {
        List<SmsEntity> list = new ArrayList<SmsEntity>();
        Cursor cursor = null;
        String[] projection = new String[]{"_id", "address", "body", "date",
                "type", "read"};
        try {
            cursor = cr
                    .query(Uri.parse("content://sms/"),
                            projection,
                            null,
                            null,
                            "date desc");
            // Column indexes are looked up by name once, before the loop.
            int phoneNumberColumn = cursor.getColumnIndex("address");
            int smsbodyColumn = cursor.getColumnIndex("body");
            int dateColumn = cursor.getColumnIndex("date");
            int typeColumn = cursor.getColumnIndex("type");
            if (cursor != null) {
                Mlog.e("MediaStoreUtil", "count:" + cursor.getCount());
                int i = 0;
                while (cursor.moveToNext()) {
                    i++;
                    Mlog.e("MediaStoreUtil", "第:" + i + "条短信");
                    String type = cursor.getString(typeColumn);
                    // type 3 is a draft message and is skipped
                    if (!"3".equals(type)) {
                        SmsEntity smsEntity = new SmsEntity();
                        smsEntity.setDate(cursor.getString(dateColumn));
                        smsEntity.setPhoneNumber(cursor
                                .getString(phoneNumberColumn));
                        smsEntity.setSmsbody(cursor.getString(smsbodyColumn));
                        smsEntity.setType(cursor.getString(typeColumn));
                        list.add(smsEntity);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure returns the messages collected so far.
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    public static void addSmsEntity(List<SmsEntity> mList, ContentResolver cr) {
        removeDuplicationSmsFromList(cr, mList);
        if (mList == null || mList.size() == 0) {
            return;
        }
        for (SmsEntity si : mList) {
            ContentValues values = new ContentValues();
            values.put("address", si.getPhoneNumber());
            values.put("body", si.getSmsbody());
            values.put("date", si.getDate());
            values.put("type", si.getType());
            cr.insert(Uri.parse("content://sms/"), values);
        }
    }

    /**
     * Uses the same copy-then-remove pattern as the contacts version, with SmsEntity.equals
     * applied through List.contains. The query reads every stored message on each call.
     */
    private static void removeDuplicationSmsFromList(ContentResolver cr, List<SmsEntity> mlist) {
        List<SmsEntity> temp = new ArrayList<>(mlist);
        List<SmsEntity> existList = querySmsFromeMediaStore(cr);
        for (SmsEntity info : temp) {
            if (existList.contains(info)) {
                mlist.remove(info);
            }
        }
    }

    /**
     * Builds {"SMS":[{"body":...,"phoneNumber":...,"date":...,"type":...}]}, one object per
     * message in list order.
     */
    public static String createSmsJson(List<SmsEntity> list_sms) {
        JSONObject jsonObj = new JSONObject();
        JSONArray jsonArr = new JSONArray();
        try {
            for (SmsEntity si : list_sms) {
                JSONObject jsonObjArr = new JSONObject();
                jsonObjArr.put("body", si.getSmsbody());
                // A null number is written as an empty string so the key always exists;
                // parseSmsJson reads it with getString, which throws when the key is missing.
                jsonObjArr.put("phoneNumber", (si.getPhoneNumber() == null) ? "" : si.getPhoneNumber());
                jsonObjArr.put("date", si.getDate());
                jsonObjArr.put("type", si.getType());
                jsonArr.put(jsonObjArr);
            }
            // If a put fails, the SMS key is never added and the returned string is {}.
            jsonObj.put("SMS", jsonArr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    /**
     * A JSONException stops parsing and returns the messages read before it; a missing phoneNumber
     * is one cause. A JSON without SMS gives an empty list.
     */
    public static List<SmsEntity> parseSmsJson(String json) {
        List<SmsEntity> mlist = new ArrayList<SmsEntity>();
        try {
            JSONObject jObject = new JSONObject(json);
            if (jObject.has("SMS")) {
                JSONArray jArray = jObject.getJSONArray("SMS");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject result = jArray.getJSONObject(i);
                    SmsEntity si = new SmsEntity();
                    // a null value was left out of the backup, so it comes back as null
                    si.setSmsbody(result.optString("body", null));
                    // Unlike the other fields, this one is required, because getString throws
                    // JSONException when the key is absent.
                    si.setPhoneNumber(result.getString("phoneNumber"));
                    si.setDate(result.optString("date", null));
                    si.setType(result.optString("type", null));
                    mlist.add(si);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mlist;
    }

    /**
     * Lists audio rows that match Utils.buildMusicSelection and have a non-zero size, with the
     * title, path, size and album id read by position from the projection.
     */
    public static List<FileInterface> queryMusicFromeMediaStore(
            ContentResolver cr) {
        List<FileInterface> list = new ArrayList<FileInterface>();
        Cursor c = null;
        try {
            String[] projection = {"title", "_data", "_size", "album_id"};
            // The appended clause starts with "and" and has no leading space, so the selection
            // from Utils.buildMusicSelection must end with whitespace to form valid SQL.
            c = cr.query(
                    android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    Utils.buildMusicSelection() + "and _size > 0 ",
                    null, null);
            // An empty result skips the loop; the cursor is still closed in finally.
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    MusicEntity entity = new MusicEntity();
                    entity.setTitle(c.getString(0));
                    entity.setData(c.getString(1));
                    entity.setSize(c.getLong(2));
                    entity.setAlbumId(c.getInt(3));
                    // A row is kept only when FileUtil.exists accepts its path and the path lies
                    // outside BUILT_IN_MEMORY; for example, /storage/sdcard1/Music/a.mp3 is
                    // dropped.
                    if (FileUtil.exists(entity.getData())
                            && !entity.getData().startsWith(BUILT_IN_MEMORY)) {
                        list.add(entity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(c);
        }
        return list;
    }

    /**
     * Lists non-empty video files with title, path and size, using the same existence and
     * BUILT_IN_MEMORY filter as the music query.
     */
    public static List<FileInterface> queryVideoFromeMediaStore(
            ContentResolver cr) {
        List<FileInterface> list = new ArrayList<FileInterface>();
        Cursor c = null;
        try {
            String[] projection = {"title", "_data", "_size"};
            c = cr
                    .query(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            projection, "_size > 0", null, null);
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    VideoEntity entity = new VideoEntity();
                    entity.setTitle(c.getString(0));
                    entity.setData(c.getString(1));
                    entity.setSize(c.getLong(2));
                    if (FileUtil.exists(entity.getData())
                            && !entity.getData().startsWith(BUILT_IN_MEMORY)) {
                        list.add(entity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(c);
        }
        return list;
    }

    /**
     * Works like the video query but over the images table, producing PhotoEntity objects.
     */
    public static List<FileInterface> queryPhotoFromeMediaStore(
            ContentResolver cr) {
        List<FileInterface> list = new ArrayList<FileInterface>();
        Cursor c = null;
        try {
            String[] projection = {"title", "_data", "_size"};
            c = cr
                    .query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            projection, "_size > 0", null, null);
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    PhotoEntity entity = new PhotoEntity();
                    entity.setTitle(c.getString(0));
                    entity.setData(c.getString(1));
                    entity.setSize(c.getLong(2));
                    if (FileUtil.exists(entity.getData())
                            && !entity.getData().startsWith(BUILT_IN_MEMORY)) {
                        list.add(entity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(c);
        }
        return list;
    }

    /**
     * Finds audio files by extension in the general files table, not the audio table. The leading
     * % makes each pattern a suffix match on the full path. SQLite LIKE ignores ASCII case, so
     * '%.wav' also matches NAME.WAV.
     */
    @SuppressLint("NewApi")
    public static List<FileInterface> queryAudioFromeMediaStore(
            ContentResolver cr) {
        List<FileInterface> list = new ArrayList<FileInterface>();
        Cursor c = null;
        try {
            String[] projection = {"title", "_data", "_size"};
            c = cr.query(
                    android.provider.MediaStore.Files.getContentUri("external"),
                    projection,
                    "_size > 0 and (_data like '%.wav' or _data like '%.amr' or _data like '%.aac' or _data like '%.m4a' or _data like '%.ogg')",
                    null, null);
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    FileInterface entity = new AudioEntity();
                    entity.setTitle(c.getString(0));
                    entity.setData(c.getString(1));
                    entity.setSize(c.getLong(2));
                    if (FileUtil.exists(entity.getData())
                            && !entity.getData().startsWith(BUILT_IN_MEMORY)) {
                        list.add(entity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(c);
        }
        return list;
    }

    /**
     * Finds txt, doc, docx, chm and epub files in the files table. Unlike the media queries, it
     * keeps files under BUILT_IN_MEMORY and checks only that each file exists.
     */
    @SuppressLint("NewApi")
    public static List<FileInterface> queryDocumentFromMediaStore(
            ContentResolver cr) {
        List<FileInterface> list = new ArrayList<FileInterface>();
        Cursor c = null;
        try {
            String[] projection = {"title", "_data", "_size"};
            c = cr.query(
                    android.provider.MediaStore.Files.getContentUri("external"),
                    projection,
                    "_size > 0 and (_data like '%.txt' or _data like '%.doc' or _data like '%.docx' or _data like '%.chm' or _data like '%.epub')",
                    null, null);
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    FileInterface entity = new DocumentEntity();
                    entity.setTitle(c.getString(0));
                    entity.setData(c.getString(1));
                    entity.setSize(c.getLong(2));
                    if (FileUtil.exists(entity.getData())) {
                        list.add(entity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(c);
        }
        return list;
    }

}
