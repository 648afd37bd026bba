package pl.elnobex.mkonferencja.manager.log;

public final class EventInsertionAdapter extends f3.e_2 {
	public EventInsertionAdapter(f3.l_2 database) {
		super(database);
	}

	@Override
	public final String b() {
		return "INSERT OR ABORT INTO `Event` (`id`,`sessionId`,`createdAt`,`module`,`eventType`,`eventDetail`,`eventId`,`conferenceGroup`,`conference`,`deviceCode`,`systemVersion`,`appVersion`,`deviceType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
	}

	@Override
	public final void c(j3.f_2 statement, Object object) {
		Event entity = (Event) object;
		statement.v(1, entity.id);
		statement.v(2, entity.sessionId);
		statement.v(3, entity.createdAt);
		statement.v(4, entity.module);
		statement.v(5, entity.eventType);
		statement.v(6, entity.eventDetail);
		statement.v(7, entity.eventId);
		String str;
		if ((str = entity.conferenceGroup) == null) {
			statement.W(8);
		} else {
			statement.C(str, 8);
		}
		if ((str = entity.conference) == null) {
			statement.W(9);
		} else {
			statement.C(str, 9);
		}
		if ((str = entity.deviceCode) == null) {
			statement.W(10);
		} else {
			statement.C(str, 10);
		}
		if ((str = entity.systemVersion) == null) {
			statement.W(11);
		} else {
			statement.C(str, 11);
		}
		if ((str = entity.appVersion) == null) {
			statement.W(12);
		} else {
			statement.C(str, 12);
		}
		statement.v(13, entity.deviceType);
	}
}
