/*
 * Immutable pair of an advertising id and whether ad tracking is limited for it.
 */
package com.evtetia;

class AdIdInfo {

    private final String id;
    private final boolean limited;

    AdIdInfo(String id, boolean limited) {
        this.id = id;
        this.limited = limited;
    }

    String getId() {
        return id;
    }

    boolean isLimited() {
        return limited;
    }
}
