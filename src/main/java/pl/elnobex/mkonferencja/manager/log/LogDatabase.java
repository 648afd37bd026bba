package pl.elnobex.mkonferencja.manager.log;

abstract class LogDatabase extends f3.l_2 {
	public LogDatabase() {}

	public abstract SessionDao sessionDao();

	public abstract EventDao eventDao();
}
