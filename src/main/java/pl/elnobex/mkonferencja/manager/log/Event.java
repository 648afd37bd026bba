/*
 * One logged event as public mutable fields without logic; ints default to zero and strings to
 * null until assigned.
 */
package pl.elnobex.mkonferencja.manager.log;

public final class Event {
	public int id;
	public int sessionId;
	public int createdAt;
	public int module;
	public int eventType;
	public int eventDetail;
	public int eventId;
	public String conferenceGroup;
	public String conference;
	public String deviceCode;
	public String systemVersion;
	public String appVersion;
	public int deviceType;
}
