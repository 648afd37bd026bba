package pl.elnobex.mkonferencja.manager.log;

// UPDATE

public final class SessionUpdateAdapter extends f3.e_2 {
  public SessionUpdateAdapter(f3.l_2 database) {
    super(database);
  }

  @Override
  public String b() {
    return "UPDATE OR ABORT `Session` SET `id` = ?,`start` = ?,`end` = ?,`conferenceGroup` = ?,`conference` = ?,`deviceCode` = ?,`systemVersion` = ?,`appVersion` = ?,`deviceType` = ?,`ended` = ?,`sent` = ? WHERE `id` = ?";
  }

  @Override
  public void c(j3.f_2 statement, Object item) {
    SessionEntity entity = (SessionEntity) item;
    statement.v(1, entity.id);
    statement.v(2, entity.start);
    statement.v(3, entity.end);
    if (entity.conferenceGroup == null) {
      statement.W(4);
    } else {
      statement.C(entity.conferenceGroup, 4);
    }
    if (entity.conference == null) {
      statement.W(5);
    } else {
      statement.C(entity.conference, 5);
    }
    if (entity.deviceCode == null) {
      statement.W(6);
    } else {
      statement.C(entity.deviceCode, 6);
    }
    if (entity.systemVersion == null) {
      statement.W(7);
    } else {
      statement.C(entity.systemVersion, 7);
    }
    if (entity.appVersion == null) {
      statement.W(8);
    } else {
      statement.C(entity.appVersion, 8);
    }
    statement.v(9, entity.deviceType);
    statement.v(10, entity.ended ? 1L : 0L);
    statement.v(11, entity.sent ? 1L : 0L);
    statement.v(12, entity.id);
  }
}
