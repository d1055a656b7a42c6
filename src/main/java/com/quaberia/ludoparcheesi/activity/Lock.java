package com.quaberia.ludoparcheesi.activity;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Guards the splash screen's paths to the main menu, so that only one of them opens it.
 */
public class Lock extends ReentrantLock {
}
