/*
 * Holds the values of one movement record as plain fields, each with a getter and setter. There is
 * no logic, validation or database access, and because the constructor sets nothing, every field
 * starts at the Java default of 0, 0.0 or null.
 */
package melsadex.common.user;

import java.util.Date;

public class clsMovement {
    private double movimientoScreenSeenId;
    private double movimientoScreenId;
    /**
     * The getter and setter pass this Date reference through unchanged, so a caller who changes
     * the Date object changes the value held here too.
     */
    private Date dateMovimientoScreenSeen;
    /**
     * Ids are held as double while the two index fields are int; every setter stores what it is
     * given without checks.
     */
    private double originId;
    private double destinationId;
    private int originIdx;
    private int destinationIdx;
    private double sessionId;

    public clsMovement() {
    }

    public Date getDATE_MOVIMIENTO_SCREEN_SEEN() {
        return this.dateMovimientoScreenSeen;
    }

    public void setDATE_MOVIMIENTO_SCREEN_SEEN(Date date) {
        this.dateMovimientoScreenSeen = date;
    }

    public double getDESTINATION_ID() {
        return this.destinationId;
    }

    public void setDESTINATION_ID(double key) {
        this.destinationId = key;
    }

    public int getDESTINATION_IDX() {
        return this.destinationIdx;
    }

    public void setDESTINATION_IDX(int idx) {
        this.destinationIdx = idx;
    }

    public double getMOVIMIENTO_SCREEN_ID() {
        return this.movimientoScreenId;
    }

    public void setMOVIMIENTO_SCREEN_ID(double key) {
        this.movimientoScreenId = key;
    }

    public double getMOVIMIENTO_SCREEN_SEEN_ID() {
        return this.movimientoScreenSeenId;
    }

    public void setMOVIMIENTO_SCREEN_SEEN_ID(double key) {
        this.movimientoScreenSeenId = key;
    }

    public double getORIGIN_ID() {
        return this.originId;
    }

    public void setORIGIN_ID(double id) {
        this.originId = id;
    }

    public int getORIGIN_IDX() {
        return this.originIdx;
    }

    public void setORIGIN_IDX(int idx) {
        this.originIdx = idx;
    }

    public double getSESSION_ID() {
        return this.sessionId;
    }

    public void setSESSION_ID(double key) {
        this.sessionId = key;
    }
}
