package com.evtetia;

/**
 * Marks the classes whose names and members an obfuscator must keep.
 */
interface NoProguard {
}
