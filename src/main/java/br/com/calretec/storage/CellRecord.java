package br.com.calretec.storage;

/**
 * Cell information attached to an EventRecord. Nothing fills or reads it yet.
 */
public class CellRecord {
}
