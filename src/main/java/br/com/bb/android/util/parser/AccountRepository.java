package br.com.bb.android.util.parser;

/**
 * Parser of a server answer into a POJO: a {@link ResponseParser} under the name its subclasses use.
 *
 * @param <T> POJO produced by the parser
 */
public abstract class AccountRepository<T> extends ResponseParser<T> {
}
