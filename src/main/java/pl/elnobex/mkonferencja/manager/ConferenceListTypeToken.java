package pl.elnobex.mkonferencja.manager;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import app.model2.Stream;

/** Type token do deserializacji `ArrayList<Stream>`. */
public final class ConferenceListTypeToken extends TypeToken<ArrayList<Stream>> {}
