/*
 * Lists the three kinds of note: text, list and picture.
 */
package com.selnerex.kansyun.db.entity;

public enum NoteType {
    TEXT, LIST, PICTURE
}
