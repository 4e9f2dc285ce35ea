package com.zendanor.remoteapp;

/**
 * Build constants of this build: the AVR flavor of the first brand.
 */
public final class BuildConfig {
	public static final String FLAVOR = RemoteApp.PRODUCT_FLAVOR_DENON_AVR;
}
