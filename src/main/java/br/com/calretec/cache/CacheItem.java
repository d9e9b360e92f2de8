package br.com.calretec.cache;

/**
 * A cached item to be written out: its file name, header and body.
 */
public interface CacheItem {
    String getBody();

    String getHeader();

    String getFileName();
}
