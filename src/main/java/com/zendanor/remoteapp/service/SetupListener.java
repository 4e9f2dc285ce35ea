package com.zendanor.remoteapp.service;

/**
 * Registration token of the setup screens (SetupControl); the service sends it no callbacks.
 */
public interface SetupListener {
}
