/*
 * A survey or quiz with its questions; agendaItemTitle is the title of its agenda item.
 */
package app.model2;

import java.io.Serializable;

public final class Survey implements Serializable {
    public int id;
    public String name;
    public String description;
    public String photo;
    public String tag;
    public String status;
    public int position;
    public int surveyCategoryId;
    public int agendaItemId;
    public String agendaItemTitle;
    public int startDate;
    public int endDate;
    public int published;
    public int inList;
    public int isQuiz;
    public int quiz;
    public int started;
    public int shuffleQuestions;
    public int shuffleAnswers;
    public java.util.ArrayList<Question> questions;
    /** A summary shown under the name when the survey has no description; nothing sets it yet. */
    public String summary;

    // The names that the survey screens read the same data under.
    public String getTitle() { return name; }
    public String getImageUrl() { return photo; }
    public String getAppliesTo() { return agendaItemTitle; }
    public int getRandomizeQuestions() { return shuffleQuestions; }
    public int getRandomizeAnswers() { return shuffleAnswers; }
    public int getRequiresStart() { return quiz; }
    public long getStartTime() { return startDate; }
    public long getEndTime() { return endDate; }
    /** The end as the database row holds it (epoch seconds, 0 for none). */
    public int getExpiresAt() { return endDate; }
}
