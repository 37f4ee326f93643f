package com.meldarix.reading;

import java.util.ArrayList;

// Static data for the reading module.
// Questions are loaded from the ReadingDataAdapter by the test screen.
// Each reading test has 4 questions (indices 0–3, 4–7, etc.).

public class ReadingData {

    // All questions for the reading tests (loaded from database)
    public static ArrayList<Question> questions = new ArrayList<>();
    // All passages
    public static ArrayList<Passage> passages = new ArrayList<>();
}
