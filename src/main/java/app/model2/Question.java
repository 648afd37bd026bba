/*
 * Serializable record with columns, width, height and floor fields and a list of
 * Answer options. The options list stays null until it is assigned.
 */
package app.model2;

import java.io.Serializable;
import java.util.ArrayList;

public final class Question implements Serializable {
    public int capacity;
    public String code;
    public int columns;
    public String label;
    public String name;
    public ArrayList<Answer> options;
    public int floor;
    public int height;
    public int id;
    public int position;
    public int width;

    // The fields that the sync (SurveyManager.parseQuestion) and DatabaseHelper write and read.
    public int surveyId;
    public String text;
    public int questionType;
    public int scaleFrom;
    public int scaleTo;
    public int scaleStep;
    public boolean required;
    public int minAnswers;
    public int maxAnswers;
    public String photo;
    public String status;
    public ArrayList<Answer> answers;

    // The names that the survey screen reads the same data under.
    public int getType() { return questionType; }
    public String getImageUrl() { return photo; }
    public int getRangeFrom() { return scaleFrom; }
    public int getRangeStep() { return scaleStep; }
    public int getRangeTo() { return scaleTo; }
}
