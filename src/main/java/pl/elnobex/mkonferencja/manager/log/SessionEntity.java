/*
 * One logging session as public mutable fields; start and end are plain ints, and ended and sent
 * begin as false.
 */
package pl.elnobex.mkonferencja.manager.log;

public final class SessionEntity {
	public int id;
	public int start;
	public int end;
	public String conferenceGroup;
	public String conference;
	public String deviceCode;
	public String systemVersion;
	public String appVersion;
	public int deviceType;
	public boolean ended;
	public boolean sent;
}
