package com.dragonminez;

/** The side a log line comes from. */
public enum Env {
	CLIENT, SERVER, COMMON
}
