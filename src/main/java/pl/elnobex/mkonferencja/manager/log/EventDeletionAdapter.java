package pl.elnobex.mkonferencja.manager.log;

public final class EventDeletionAdapter extends f3.e_2 {
	public EventDeletionAdapter(f3.l_2 database) {
		super(database);
	}

	@Override
	public final String b() {
		return "DELETE FROM `Event` WHERE `id` = ?";
	}

	@Override
	public final void c(j3.f_2 statement, Object object) {
		statement.v(1, ((Event) object).id);
	}
}
