/*
 * Static helpers shared across the app. The practice topics are indexed 0 to 26, and each index
 * maps to an HTML asset path, a time limit and preference keys. Other helpers read the essays text
 * asset into caller arrays, and copy a bundled database out of the assets once. The rest open
 * store listings, a share chooser or a feedback mail chooser. The public static flags and list are
 * global state; AdManager checks adsEnabled before loading or showing an ad.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meldarix.grammarhandbook.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

import app.grammar.handbook.model.PracticeEntry;

public class AppUtils {
	public static boolean adsEnabled = true;
    public static boolean soundEnabled = true;
	public static ArrayList<PracticeEntry> practiceItems = new ArrayList<>();

    ///////
    // Resources
	public static String getPracticePage(int index) {
		String file = "";
		// Indices 0 to 26 each map to one asset under Practice/, and any other index leaves the
		// empty string. For example, index 9 gives "Practice/idioms.html".
		switch (index) {
			case 0:
				file = "Practice/Adverbs.html";
				break;
			case 1:
				file = "Practice/Adjectives Part One.html";
				break;
			case 2:
				file = "Practice/Adjectives Part Two.html";
				break;
			case 3:
				file = "Practice/Appropriate Order.html";
				break;
			case 4:
				file = "Practice/Articles.html";
				break;
			case 5:
				file = "Practice/Correct Words.html";
				break;
			case 6:
				file = "Practice/Correct Form of Nouns.html";
				break;
			case 7:
				file = "Practice/Gerunds.html";
				break;
			case 8:
				file = "Practice/Homophones.html";
				break;
			case 9:
				file = "Practice/idioms.html";
				break;
			case 10:
				file = "Practice/If And Unless.html";
				break;
			case 11:
				file = "Practice/Interjection.html";
				break;
			case 12:
				file = "Practice/Nouns to Verb.html";
				break;
			case 13:
				file = "Practice/Collective Noun.html";
				break;
			case 14:
				file = "Practice/Participles.html";
				break;
			case 15:
				file = "Practice/Choose Best Word or Phrase.html";
				break;
			case 16:
				file = "Practice/Plural Forms.html";
				break;
			case 17:
				file = "Practice/Preposition.html";
				break;
			case 18:
				file = "Practice/Pronouns.html";
				break;
			case 19:
				file = "Practice/Verbs.html";
				break;
			case 20:
				file = "Practice/General01.html";
				break;
			case 21:
				file = "Practice/General02.html";
				break;
			case 22:
				file = "Practice/General03.html";
				break;
			case 23:
				file = "Practice/General04.html";
				break;
			case 24:
				file = "Practice/General05.html";
				break;
			case 25:
				file = "Practice/PhrasalVerbs01.html";
				break;
			case 26:
				file = "Practice/PhrasalVerbs02.html";
				break;
		}
		return file;
	}

	/**
	 * Unlike the best-score keys, the index is not zero-padded, so index 3 gives
	 * "grammar_practice_3".
	 */
	public static String getGrammarPracticeKey(int index) {
		return "grammar_practice_" + index;
	}

    public static long getTimeLimit(int index) {
        long time = 0;

        // Every index from 0 to 26 has a case, and any other index returns 0. For example, index 4
        // falls in the second group and gives 1201000, while index 12 gives 601000.
        switch (index) {
            case 0:
                time = 301000L;
                break;

            case 1:
            case 4:
                time = 1201000L;
                break;

            case 3:
                time = 481000L;
                break;

            case 2:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 14:
            case 17:
            case 25:
            case 26:
                time = 901000L;
                break;

            case 12:
            case 13:
            case 15:
            case 16:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                time = 601000L;
                break;
        }

        return time;
    }

    /**
     * Precondition: letters needs at least lettersLen slots and notes at least lettersLen + 1,
     * because six extra lines go into notes[lettersLen].
     */
    public static void loadEssays(Context context, int lettersLen, String[] letters, String[] notes) {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open("Writing/essays.txt")));

            String line = "";

            // Each pass reads lines until one starts with "##". Lines read before it are appended
            // to notes[i] without line breaks, because readLine drops them. For example, the lines
            // "a", "b", "##Title@@" add "ab" to notes[i] and set letters[i] to "Title".
            for (int i = 0; i < lettersLen; i++) {
                while (true) {
                    line = bufferedReader.readLine();
                    if (line.startsWith("##")) {
                        letters[i] = line.replace("##", "");
                        // Both markers are removed wherever they appear in the header line, not
                        // only at its start or end.
                        letters[i] = letters[i].replace("@@", "");
                        break;
                    } else {
                        notes[i] += line;
                    }
                }
            }

            // Exactly six more lines after the last header are appended to the final notes slot.
            for (int i = 0; i < 6; i++) {
                notes[lettersLen] += bufferedReader.readLine();
            }
        } catch (IOException e) {
            // An IOException is only printed, so the arrays keep whatever was filled before the
            // failure.
            e.printStackTrace();
        } finally {
            try {
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Copies the database of this name from the assets into the app's database folder, once. */
    public static void copyDatabase(Context context, String name) throws IOException {
        File file = context.getDatabasePath(name);
        // An existing file is never overwritten, so a newer asset with the same name is not copied
        // over a database already on the device.
        if (file.exists()) return;
        // The parent folder must exist before FileOutputStream can create the file, and the result
        // of mkdirs is not checked.
        file.getParentFile().mkdirs();
        // Try-with-resources closes both streams even if a read or write throws. The IOException
        // then goes to the caller.
        try (InputStream in = context.getAssets().open(name);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int length;
            // The asset is copied in chunks of up to 8192 bytes, and the loop ends when read
            // returns -1 at end of stream.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
    }

    ///////
    // Navigation
    public static void openWorkoutStore(Context context) {
        // Each store helper starts an ACTION_VIEW intent for a fixed listing URL and lets the
        // system pick the app that handles it.
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.workouts")));
    }

    public static void openIeltsStore(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.examprep")));
    }

    public static void openHandbookProStore(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.handbookpro")));
    }

	public static void rateApp(Context context) {
		// The listing is built from this app's own package name, so it follows the installed
		// application id.
		context.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id="
						+ context.getPackageName())));
	}
	
	public static void shareApp(Context context) {
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		// The shared text is the string resource, then a space and a newline, then the listing URL
		// for this package.
		String shareBody = context.getResources().getString(R.string.content_share_app_new) +
				" \nhttps://play.google.com/store/apps/details?id="+context.getPackageName();
		// The subject is set to an empty string and only the body carries the text.
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}

	public static void sendFeedbackEmail(Context context) {
		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		// A fixed recipient goes in EXTRA_EMAIL, the subject is the app name, and the body starts
		// empty. The chooser is given an empty title.
		i.setType("text/html");
		i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});
		i.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
		i.putExtra(android.content.Intent.EXTRA_TEXT, "");
		context.startActivity(Intent.createChooser(i, ""));
	}

	///////
    // ID
    public static String getBestScoreKey(int index) {
		String key = "";
		// Index i from 0 to 26 returns the same string as AppConstants.bestScoreKeys[i],
		// zero-padded and one-based, so index 0 gives "bestscore_01". Any other index gives the
		// empty string.
		switch (index) {
			case 0:
				key = "bestscore_01";
				break;
			case 1:
				key = "bestscore_02";
				break;
			case 2:
				key = "bestscore_03";
				break;
			case 3:
				key = "bestscore_04";
				break;
			case 4:
				key = "bestscore_05";
				break;
			case 5:
				key = "bestscore_06";
				break;
			case 6:
				key = "bestscore_07";
				break;
			case 7:
				key = "bestscore_08";
				break;
			case 8:
				key = "bestscore_09";
				break;
			case 9:
				key = "bestscore_10";
				break;
			case 10:
				key = "bestscore_11";
				break;
			case 11:
				key = "bestscore_12";
				break;
			case 12:
				key = "bestscore_13";
				break;
			case 13:
				key = "bestscore_14";
				break;
			case 14:
				key = "bestscore_15";
				break;
			case 15:
				key = "bestscore_16";
				break;
			case 16:
				key = "bestscore_17";
				break;
			case 17:
				key = "bestscore_18";
				break;
			case 18:
				key = "bestscore_19";
				break;
			case 19:
				key = "bestscore_20";
				break;
			case 20:
				key = "bestscore_21";
				break;
			case 21:
				key = "bestscore_22";
				break;
			case 22:
				key = "bestscore_23";
				break;
			case 23:
				key = "bestscore_24";
				break;
			case 24:
				key = "bestscore_25";
				break;
			case 25:
				key = "bestscore_26";
				break;
			case 26:
				key = "bestscore_27";
				break;
		}
		return key;
	}

	public static String getBestTenseKey(int index) {
		String key = "";
		// Index i from 0 to 19 returns AppConstants.bestTenseKeys[i], so index 19 gives
		// "besttense_20". Any other index gives the empty string.
		switch (index) {
			case 0:
				key = "besttense_01";
				break;
			case 1:
				key = "besttense_02";
				break;
			case 2:
				key = "besttense_03";
				break;
			case 3:
				key = "besttense_04";
				break;
			case 4:
				key = "besttense_05";
				break;
			case 5:
				key = "besttense_06";
				break;
			case 6:
				key = "besttense_07";
				break;
			case 7:
				key = "besttense_08";
				break;
			case 8:
				key = "besttense_09";
				break;
			case 9:
				key = "besttense_10";
				break;
			case 10:
				key = "besttense_11";
				break;
			case 11:
				key = "besttense_12";
				break;
			case 12:
				key = "besttense_13";
				break;
			case 13:
				key = "besttense_14";
				break;
			case 14:
				key = "besttense_15";
				break;
			case 15:
				key = "besttense_16";
				break;
			case 16:
				key = "besttense_17";
				break;
			case 17:
				key = "besttense_18";
				break;
			case 18:
				key = "besttense_19";
				break;
			case 19:
				key = "besttense_20";
				break;
		}
		return key;
	}
}
