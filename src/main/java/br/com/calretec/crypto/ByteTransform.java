package br.com.calretec.crypto;

/**
 * Bytes transform operation definition
 */
public interface ByteTransform {

  /**
   * Gets input bytes and returns them transformed
   *
   * @param input bytes to be processed
   *
   * @return input transformed
   */
  byte[] process(byte[] input);
}
