package pl.elnobex.mkonferencja.manager;

import java.util.ArrayList;

import app.model2.Stream;

/** Type token do deserializacji `ArrayList<Stream>`. */
public final class ConferenceListTypeToken extends sb.a_2<ArrayList<Stream>> {}
