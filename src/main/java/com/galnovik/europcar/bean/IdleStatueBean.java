/*
 * Pair of statue and name, both set once in the constructor with no setters; equality and hashing
 * use statue alone.
 */
package com.galnovik.europcar.bean;

public class IdleStatueBean {
    private String statue;
    private String name;

    public IdleStatueBean(String statue, String name) {
        this.statue = statue;
        this.name = name;
    }

    public String getStatue() {
        return statue;
    }

    public String getName(){
        return name;
    }

    /**
     * Only statue decides equality, so ("1","A") equals ("1","B") and two null statues are equal;
     * name is ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IdleStatueBean that = (IdleStatueBean) o;

        return statue != null ? statue.equals(that.statue) : that.statue == null;

    }

    /**
     * Hashes statue only, and returns 0 when it is null, so beans that are equal under equals
     * always share a hash code.
     */
    @Override
    public int hashCode() {
        return statue != null ? statue.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "IdleStatueBean{" +
                "statue='" + statue + '\'' +
                '}';
    }
}
