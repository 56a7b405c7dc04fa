/*
 * Serializable so riders can travel in Intent extras; equality by id plus idCard is what list
 * lookups rely on.
 */
package com.evterel.common.entity;

import java.io.Serializable;

/** A rider: name, id card and rider kind (sort). */
public class PassengerBean implements Serializable {
    public long id;
    public String name;
    public String idCard;
    public String phone;
    public int sort;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PassengerBean)) return false;
        PassengerBean that = (PassengerBean) o;
        // Riders match only when id and idCard both match, a null idCard matching only null; name,
        // phone and sort are ignored.
        return id == that.id && (idCard == null ? that.idCard == null : idCard.equals(that.idCard));
    }

    @Override
    public int hashCode() {
        // Mixes the same two fields as equals, so equal riders hash alike.
        return (int) (id ^ (id >>> 32)) * 31 + (idCard == null ? 0 : idCard.hashCode());
    }
}
