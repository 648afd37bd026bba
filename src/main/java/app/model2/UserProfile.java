/*
 * The signed-in user's profile as the server sends it; the address and login fields are those the
 * profile form sends.
 */
package app.model2;

import java.io.Serializable;

public final class UserProfile implements Serializable {
    public int id;
    public String nick;
    public String firstName;
    public String lastName;
    public String title;
    public String company;
    public String bio;
    public String photo;
    public String contactEmail;
    public String contactPhone;
    public String socialFacebook;
    public String socialTwitter;
    public String socialLinkedin;
    public String socialYouTube;
    public String socialInstagram;
    public String socialXing;
    public String socialEndomondo;
    public boolean administratedByMM;
    public boolean changePassword;
    public String name;
    public String surname;
    public String email;
    public String phone;
    public String password;
    public String username;
    public String about;
    public String position;
    public String country;
    public String city;
    public String address;
    public String address_city;
    public String apartment;
    public String number;
    public String postcode;

    /**
     * The profile form (ChangeClickListener) fills the fields above under its own names, one for each of the
     * user screen's fields (about is the nick, name the e-mail, email the bio, country and position the first
     * and last name, surname the job title, password the company, ...); UserApi.updateProfile sends these.
     */
    public void takeFormFields() {
        nick = about; contactEmail = name; bio = email; contactPhone = phone; firstName = country; lastName = position;
        title = surname; company = password; socialFacebook = address; socialInstagram = city; socialLinkedin = postcode;
        socialTwitter = apartment; socialXing = address_city; socialYouTube = number; socialEndomondo = username;
    }

    /** The name shown for the user: first and last name, or the nick when both are empty. */
    public String name() {
        String full = ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
        return full.isEmpty() ? nick : full;
    }

    // MainActivity reads the nick and the forced password change under these names.
    public String getNickname() { return nick; }
    public boolean getPasswordChangeRequired() { return changePassword; }

    // The names that the user screen reads the same data under.
    public String getAvatar() { return photo; }
    // The drawer's header reads the photo and the nick under these names.
    public String getAvatarUrl() { return photo; }
    public String getLogin() { return nick; }
    public String getFacebook() { return socialFacebook; }
    public String getTwitter() { return socialTwitter; }
    public String getLinkedin() { return socialLinkedin; }
    public String getYoutube() { return socialYouTube; }
    public String getInstagram() { return socialInstagram; }
    public String getXing() { return socialXing; }
    public String getEndomondo() { return socialEndomondo; }
}
