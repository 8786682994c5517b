package com.sd.clip.bean;

import com.sd.clip.model.entity.SmsEntity;

/**
 * One text message as read from or written to the SMS provider (an SmsEntity).
 */
public class SmsInfo extends SmsEntity {
}
