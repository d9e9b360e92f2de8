/*
 * Base type whose subclasses each load one XML file in realizaParser.
 */
package br.com.bb.android.bbcode.gerenciadorxml.xmlservices;

public abstract class Service {
        abstract void realizaParser();
}
