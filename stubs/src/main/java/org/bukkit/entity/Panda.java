// Stand-in for Paper's Panda.
package org.bukkit.entity;

public class Panda extends Mob implements Sittable {
    boolean aufDemRuecken, rollt;
    public void setOnBack(boolean an) { aufDemRuecken = an; }
    public void setRolling(boolean an) { rollt = an; }
}
