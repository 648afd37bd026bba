package app.network;

// The access and refresh tokens of the signed-in user
public final class AuthToken {
    public String accessToken;
    public String refreshToken;
}
