/*
 * A mutable holder for two strings and a flag. Each setter returns the same instance, so calls can
 * be chained, as in new FluentRecord().setFirst(a).setSecond(b).setFlag(true).
 */
package br.com.calretec.storage;

public class FluentRecord {
    private boolean flag;
    private String first;
    private String second;

    public FluentRecord setFirst(String first) {
        this.first = first;
        return this;
    }

    public FluentRecord setSecond(String second) {
        this.second = second;
        return this;
    }

    public FluentRecord setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

    public boolean isFlag() {
        return flag;
    }
}
