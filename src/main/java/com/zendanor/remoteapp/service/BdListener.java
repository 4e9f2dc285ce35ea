package com.zendanor.remoteapp.service;

/**
 * Registration token of the Blu-ray/DVD screens (BdControl); the player sends no callbacks.
 */
public interface BdListener {
}
