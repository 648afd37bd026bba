package pl.elnobex.mkonferencja.manager.log;

public final class SessionDeletionAdapter extends f3.e_2 {
  public SessionDeletionAdapter(f3.l_2 database) {
    super(database);
  }

  @Override
  public String b() {
    return "DELETE FROM `Session` WHERE `id` = ?";
  }

  @Override
  public void c(j3.f_2 statement, Object item) {
    statement.v(1, ((SessionEntity) item).id);
  }
}
