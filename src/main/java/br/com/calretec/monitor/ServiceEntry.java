package br.com.calretec.monitor;

/**
 * One entry of the app activity cache. The cache stores and returns these entries as they are;
 * nothing reads their contents.
 */
public class ServiceEntry {
}
