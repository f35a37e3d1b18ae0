/*
 * Named circle identified by a CircleId, with a status that reads as ACTIVE while it is unset. The
 * status is left out of toString.
 */
package com.soldalor.common.data;


import com.google.common.base.MoreObjects;
import java.io.Serializable;

/**
 * Circle entity.
 */
public class Circle implements WithId<CircleId>, Serializable {

    private static final long serialVersionUID = 1L;

    /** ifriend circle id. */
    private CircleId id;

    /** ifriend circle name. */
    private String name;

    private Status status;

    Circle() {
    }

    public Circle(CircleId id, String name) {
        this.id = id;
        this.name = name;
    }

    public CircleId getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * A null status reports ACTIVE, so a freshly built circle counts as active.
     */
    public Status getStatus() {
        return status == null ? Status.ACTIVE : status;
    }

    public void setId(CircleId id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("id", id).add("name", name).toString();
    }

}
