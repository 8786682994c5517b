package com.sd.clip.bean;

/**
 * A byte count in a readable unit: value in suffix (B, KB, MB or GB).
 */
public class StorageSize {
	public float value;
	public String suffix;
}
