/*
 * Contract for a deletion pass configured by a regex filter and a maximum age in hours.
 */
package msh.lib.base.iface;

public interface IDeleteFilesRotator {

    public void proceed();

    public void setRegexFilter(String regex);

    public void setMaxHourOld(int value);

}
