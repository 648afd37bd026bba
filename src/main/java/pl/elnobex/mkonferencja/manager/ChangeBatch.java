package pl.elnobex.mkonferencja.manager;

// The highest content version seen in a reply and the config key it is saved under (ApiManager.saveVersion)
public final class ChangeBatch {
    public String key;
    public int version;
}
