package com.galnovik.europcar.bean;

/**
 * A coach service area in the area picker of the coach screen.
 */
public class ServerRangeBean {

    private String range;

    /**
     * Leaves range null; equals and hashCode then treat two null ranges as equal.
     */
    public ServerRangeBean() {
    }

    public ServerRangeBean(String range) {
        this.range = range;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    /**
     * Equality uses range alone, so the range set of the coach screen keeps one entry per area.
     * hashCode follows the same rule.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass() rather than instanceof, so a subclass instance never equals a
        // ServerRangeBean.
        if (o == null || getClass() != o.getClass()) return false;

        ServerRangeBean that = (ServerRangeBean) o;

        return range != null ? range.equals(that.range) : that.range == null;
    }

    @Override
    public int hashCode() {
        // A null range hashes to 0, matching equals for two null ranges.
        return range != null ? range.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ServerRangeBean{" +
                "range='" + range + '\'' +
                '}';
    }
}
