/*
 * Runs one of three background jobs on an AsyncTask, chosen by mode: an online word lookup that
 * builds a card, or a copy of a bundled dictionary or vocabulary database from the app assets into
 * the app's databases folder. The typed constructors set mode from the payload type.
 * doInBackground sends the work to lookupWord or copyDatabase, and the result reaches
 * onPostExecute on the main thread. For a lookup, fixed positions of a nested JSON response are
 * read into text sections, merged with an entry from the local dictionary and written into a
 * CardViewDelegate. For a copy, onPostExecute calls the payload's onDatabaseCopied once the copy
 * ends, whether it succeeded or not.
 */
package app.api;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;

import app.card.CardViewDelegate;
import app.database.DictionaryDatabase;
import app.database.VocabularyDatabase;
import app.card.DefinitionCard;
import app.model.EscapedText;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.config.AppLoader;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONTokener;

/**
 * The result type is Object because mode 0 yields a CardViewDelegate and modes 1 and 2 yield a
 * Boolean, so callers must cast according to mode.
 */
final public class DictionaryTask extends AsyncTask<Void, Void, Object> {

    /**
     * Every method casts payload to the type that matches mode, so a payload whose type does not
     * match mode fails at its first cast with a ClassCastException.
     */
    public final Object payload;
    // 0 = word lookup, 1 = dictionary database copy, 2 = vocabulary database copy
    public int mode;

    /**
     * Mode is not validated here: any mode other than 0 and 1 takes the vocabulary branch of
     * copyDatabase, while onPostExecute notifies a payload only for modes 1 and 2.
     */
    public DictionaryTask(int mode, Object payload) {
        super();
        this.mode = mode;
        this.payload = payload;
    }

    /**
     * These overloads derive mode from the payload's static type, which keeps mode and payload
     * consistent for the casts made later.
     */
    public DictionaryTask(TranslationRequest payload) {
        this(0, payload);
    }

    public DictionaryTask(DictionaryDatabase payload) {
        this(1, payload);
    }

    public DictionaryTask(VocabularyDatabase payload) {
        this(2, payload);
    }

    /**
     * Runs on a worker thread. Mode 0 is the only lookup; every other value goes to copyDatabase,
     * which branches on mode again to pick the database.
     */
    @Override
    public final Object doInBackground(Void... params) {

        switch (mode) {
            case 0:
                return lookupWord();
            case 1:
                return copyDatabase();
            default:
                return copyDatabase();
        }
    }

    /**
     * Runs on the main thread after doInBackground. For copies, the result is cast to Boolean and
     * the payload is notified whatever that value is. A mode 0 card is passed to super unchanged
     * and no callback is made here.
     */
    @Override
    public final void onPostExecute(Object result) {

        switch (mode) {
            case 1:
                Boolean success = (Boolean) result;
                super.onPostExecute(success);
                DictionaryDatabase dico = (DictionaryDatabase) payload;
                dico.onDatabaseCopied();
                break;
            case 2:
                Boolean success2 = (Boolean) result;
                super.onPostExecute(success2);
                VocabularyDatabase vocab = (VocabularyDatabase) payload;
                vocab.onDatabaseCopied();
                break;
            default:
                super.onPostExecute(result);
                break;
        }
    }

    /**
     * Builds a query URL, sends a GET, parses the JSON array reply and assembles the card's
     * details and translation. It never returns null: any exception yields a fresh empty
     * CardViewDelegate. A successful call always takes at least one second.
     */
    public final CardViewDelegate lookupWord() {
        // elapsedRealtime is monotonic, so the one-second padding at the end is not affected by
        // changes to the wall clock.
        long startTime = SystemClock.elapsedRealtime();
        try {
            String searchQuestion = "";

            // The base string from getTranslator is used as given. The language codes go through
            // Uri.encode so that reserved characters cannot split the query.
            searchQuestion += LaunchActivity.getTranslator(AppLoader.getAppContext())
                    + "&sl=" + Uri.encode(TranslationRequest.sourceLanguage((TranslationRequest) payload));

            searchQuestion += "&tl=" + Uri.encode(TranslationRequest.targetLanguage((TranslationRequest) payload));

            searchQuestion += "&dt=t";

            // The repeated dt entries are sent as separate query parameters. The parser below
            // reads positions 0, 1, 2, 5 and 12 of the top-level reply, and q= is placed last so
            // the encoded text becomes its value.
            searchQuestion += "&ie=UTF-8&oe=UTF-8" +
                    "&otf=1" +
                    "&ssel=0" +
                    "&tsel=0" +
                    "&kc=7" +
                    "&dt=at" +
                    "&dt=bd" +
                    "&dt=ex" +
                    "&dt=ld" +
                    "&dt=md" +
                    "&dt=qca" +
                    "&dt=rw" +
                    "&dt=rm" +
                    "&dt=ss" +
                    "&q=";

            // The request text is encoded and appended last, so spaces or '&' in the word stay
            // inside the q value.
            searchQuestion += Uri.encode(((TranslationRequest) payload).text.toString());

            // Parsing through URI first makes a malformed string throw URISyntaxException, which
            // the outer catch turns into the empty card.
            URL url = new URI(searchQuestion).toURL();
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            // The index is round(random * (n - 1)). For n = 3 the product lies in [0, 2), and
            // rounding gives 0, 1 or 2, with the two end entries half as likely as the middle one.
            // For n = 1 the index is always 0. An empty array throws, and the lookup ends with the
            // empty card.
            con.setRequestProperty("User-Agent", ((TranslationRequest) payload).userAgents[(int) Math.round(Math.random() * (((TranslationRequest) payload).userAgents.length - 1))]);
            con.setRequestProperty("Content-Type", "application/json");

            StringBuilder response = new StringBuilder();
            // Characters are read one at a time into the builder; the BufferedReader keeps each
            // read cheap, and try-with-resources closes the stream. An error status makes
            // getInputStream throw, which gives the empty card.
            try (Reader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8))) {
                int c;
                while ((c = reader.read()) != -1) {
                    response.append((char) c);
                }
            }

            JSONTokener tokener = new JSONTokener(response.toString());
            // The whole reply must be a JSON array. An object or truncated text throws
            // JSONException and the lookup fails as a whole.
            JSONArray responseArray = new JSONArray(tokener);

            String language = null;

            try {
                // Index 2 is optional, so a failure to read it is swallowed and language stays
                // null.
                language = responseArray.getString(2);
            } catch (Exception ignored) {
            }

            // Keeps only the part before the first hyphen, so "en-US" becomes "en".
            if (language != null && language.contains("-")) {
                language = language.substring(0, language.indexOf("-"));
            }

            // Nouns and verbs come from position 1, synonyms2 from position 5, and both definition
            // lists from position 12.
            StringBuilder nouns = new StringBuilder();
            StringBuilder verbs = new StringBuilder();
            StringBuilder synonyms2 = new StringBuilder();
            StringBuilder verbDefinitions = new StringBuilder();
            StringBuilder nounDefinitions = new StringBuilder();

            // The card starts empty, and details and translation are appended to it. The same
            // constructor builds the fallback card returned on failure.
            CardViewDelegate cardData = new CardViewDelegate(8);

            // Each getJSONArray in these blocks is preceded by a hasArray check on the same index.
            // At position 1, the first entry's element 1 supplies nouns and the second entry's
            // element 1 supplies verbs.
            if (TranslationRequest.hasArray((TranslationRequest) payload, responseArray, 1)) {

                JSONArray jArray0 = responseArray.getJSONArray(1);

                if (TranslationRequest.hasArray((TranslationRequest) payload, jArray0, 0)) {
                    JSONArray jArray1 = jArray0.getJSONArray(0);
                    if (TranslationRequest.hasArray((TranslationRequest) payload, jArray1, 1)) {
                        JSONArray jArray2 = jArray1.getJSONArray(1);

                        // Only String elements are taken, and the literal text "null" is skipped.
                        // For ["run", "null", 3], only "run" is kept.
                        for (int i = 0; i < jArray2.length(); i++) {
                            if (jArray2.get(i) instanceof String) {
                                String noun = jArray2.getString(i);

                                if (noun != null && !noun.equals("null")) {
                                    noun = TranslationRequest.cleanTerm((TranslationRequest) payload, noun);
                                    // A separator is added only once the builder already holds
                                    // text, so "a" then "b" gives "a, b" with nothing before the
                                    // first item.
                                    if (!nouns.toString().equals("")) {

                                        // Items are joined with the Arabic comma when targetLanguage
                                        // returns "fa", otherwise with a Latin comma; no separator
                                        // comes before the first item.
                                        if (TranslationRequest.targetLanguage((TranslationRequest) payload).equals("fa")) {
                                            nouns.append("، ");
                                        }
                                        else {
                                            nouns.append(", ");
                                        }
                                    }
                                    nouns.append(noun);
                                }
                            }
                        }
                    }
                }
                // The second entry of position 1 is read with the same rules and joined into
                // verbs.
                if (TranslationRequest.hasArray((TranslationRequest) payload, jArray0, 1)) {
                    JSONArray jArray1 = jArray0.getJSONArray(1);

                    if (TranslationRequest.hasArray((TranslationRequest) payload, jArray1, 1)) {
                        JSONArray jArray2 = jArray1.getJSONArray(1);

                        for (int i = 0; i < jArray2.length(); i++) {
                            if (jArray2.get(i) instanceof String) {
                                String verb = jArray2.getString(i);

                                if (verb != null && !verb.equals("null")) {
                                    verb = TranslationRequest.cleanTerm((TranslationRequest) payload, verb);
                                    if (!verbs.toString().equals("")) {

                                        if (TranslationRequest.targetLanguage((TranslationRequest) payload).equals("fa")) {
                                            verbs.append("، ");
                                        }
                                        else {
                                            verbs.append(", ");
                                        }
                                    }
                                    verbs.append(verb);
                                }
                            }
                        }
                    }
                }
            }

            //definition of words
            if (TranslationRequest.hasArray((TranslationRequest) payload, responseArray, 12)) {

                // At position 12, the lines of the first entry become noun definitions and the
                // lines of the second become verb definitions. Each line is an array whose element
                // 0 holds the text.
                JSONArray jArray0 = responseArray.getJSONArray(12);

                if (TranslationRequest.hasArray((TranslationRequest) payload, jArray0, 0)) {
                    JSONArray jArray1 = jArray0.getJSONArray(0);

                    if (TranslationRequest.hasArray((TranslationRequest) payload, jArray1, 1)) {

                        JSONArray jArrayAllLines = jArray1.getJSONArray(1);

                        for (int i = 0; i < jArrayAllLines.length(); i++) {
                            if (TranslationRequest.hasArray((TranslationRequest) payload, jArrayAllLines, i)) {

                                JSONArray jArrayLine = jArrayAllLines.getJSONArray(i);

                                if (jArrayLine.get(0) instanceof String) {
                                    String noun = jArrayLine.getString(0);

                                    if (noun != null && !noun.equals("null")) {
                                        noun = TranslationRequest.cleanTerm((TranslationRequest) payload, noun);

                                        // Lines are joined as "• " plus the capitalized text, with
                                        // ".\n" between them. Two lines X and Y give "• X.\n• Y",
                                        // with no period after the last.
                                        if (!nounDefinitions.toString().equals("")) {
                                            nounDefinitions.append(".\n");
                                        }
                                        nounDefinitions.append("• ");
                                        nounDefinitions.append(AppUtils.capitalizeFirst(noun));
                                    }
                                }
                            }
                        }
                    }
                }

                if (TranslationRequest.hasArray((TranslationRequest) payload, jArray0, 1)) {

                    JSONArray jArray1 = jArray0.getJSONArray(1);

                    if (TranslationRequest.hasArray((TranslationRequest) payload, jArray1, 1)) {

                        JSONArray jArrayAllLines = jArray1.getJSONArray(1);

                        for (int i = 0; i < jArrayAllLines.length(); i++) {
                            if (TranslationRequest.hasArray((TranslationRequest) payload, jArrayAllLines, i)) {

                                JSONArray jArrayLine = jArrayAllLines.getJSONArray(i);

                                if (jArrayLine.get(0) instanceof String) {
                                    String verb = jArrayLine.getString(0);

                                    if (verb != null && !verb.equals("null")) {
                                        verb = TranslationRequest.cleanTerm((TranslationRequest) payload, verb);


                                        if (!verbDefinitions.toString().equals("")) {
                                            verbDefinitions.append(".\n");
                                        }
                                        verbDefinitions.append("• ");
                                        verbDefinitions.append(AppUtils.capitalizeFirst(verb));
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // load dictionary data
            ArrayList<EscapedText> wordData = TranslationRequest.database((TranslationRequest) payload).searchWords(((TranslationRequest) payload).text.toString().toLowerCase());

            // searchWords receives the lowercased text and may return several words. The loop
            // keeps the first whose text equals the request ignoring case. With no match,
            // currentWord stays null and all local dictionary data is skipped.
            EscapedText currentWord = null;

            for (int i = 0; i < wordData.size(); i++) {
                if (wordData.get(i).text.equalsIgnoreCase(((TranslationRequest) payload).text.toString())) {
                    currentWord = wordData.get(i);
                    break;
                }
            }

            String synonyms = "";
            String extraTranslation = "";
            String antonyms = "";

            DefinitionCard dictionaryEntry = null;

            if (currentWord != null) {
                String word = currentWord.text;
                // The local translation is flattened to one line and given a leading separator, so
                // it can follow the online alternatives inside the parentheses built below.
                String translation = TranslationRequest.database((TranslationRequest) payload).getTranslation(currentWord, false);
                String synonymsString = TranslationRequest.database((TranslationRequest) payload).getSynonyms(currentWord);
                String antonymsString = TranslationRequest.database((TranslationRequest) payload).getAntonyms(currentWord);

                dictionaryEntry = new DefinitionCard(word, translation, "", "", synonymsString, antonymsString);

                if (dictionaryEntry.hasWord()) {
                    extraTranslation = TranslationRequest.toOneLine((TranslationRequest) payload, dictionaryEntry.wordHtml);

                    // With "fa" a local translation x becomes "، x", otherwise ", x". An empty
                    // result gets no separator.
                    if (extraTranslation.length() > 0) {
                        if (TranslationRequest.targetLanguage((TranslationRequest) payload).equals("fa")) {
                            extraTranslation = "، " + extraTranslation;
                        }
                        else {
                            extraTranslation = ", " + extraTranslation;
                        }
                    }
                }

                // Local synonyms and antonyms are loaded only when premium is false;
                // otherwise they stay empty and their sections are left out.
                if (dictionaryEntry.hasSynonyms() && !TranslationRequest.database((TranslationRequest) payload).premium)
                    synonyms = TranslationRequest.toOneLine((TranslationRequest) payload, dictionaryEntry.synonyms);

                if (dictionaryEntry.hasAntonyms() && !TranslationRequest.database((TranslationRequest) payload).premium) {
                    antonyms = TranslationRequest.toOneLine((TranslationRequest) payload, dictionaryEntry.antonyms);
                }
            }

            String translatedString;
            String generalTranslatedString = "";
            String examples = "";

            // At position 5, the first cleaned non-null string becomes the main translation. Later
            // strings that differ from it, ignoring case, are joined into synonyms2. They are
            // compared only with that first string, so "big", "large", "large" gives "large,
            // large". All section output below is written only when position 5 is present.
            if (TranslationRequest.hasArray((TranslationRequest) payload, responseArray, 5)) {

                JSONArray jArrayAllLines = responseArray.getJSONArray(5);

                for (int j = 0; j < jArrayAllLines.length(); j++) {
                    if (TranslationRequest.hasArray((TranslationRequest) payload, jArrayAllLines, j)) {

                        JSONArray jArrayLine = jArrayAllLines.getJSONArray(j);

                        if (TranslationRequest.hasArray((TranslationRequest) payload, jArrayLine, 2)) {

                            JSONArray jArrayData = jArrayLine.getJSONArray(2);

                            for (int c = 0; c < jArrayData.length(); c++) {
                                if (TranslationRequest.hasArray((TranslationRequest) payload, jArrayData, c)) {
                                    JSONArray jArrayTranslation = jArrayData.getJSONArray(c);

                                    if (jArrayTranslation.length() > 0 && jArrayTranslation.get(0) instanceof String) {
                                        translatedString = jArrayTranslation.getString(0);

                                        if (translatedString != null && !translatedString.equals("null")) {
                                            translatedString = TranslationRequest.cleanTerm((TranslationRequest) payload, translatedString);
                                            if (generalTranslatedString.equals("")) {
                                                generalTranslatedString = translatedString;
                                            }
                                            else if (!translatedString.equalsIgnoreCase(generalTranslatedString)) {
                                                if (!synonyms2.toString().equals("")) {
                                                    if (TranslationRequest.targetLanguage((TranslationRequest) payload).equals("fa")) {
                                                        synonyms2.append("، ");
                                                    }
                                                    else {
                                                        synonyms2.append(", ");
                                                    }
                                                }

                                                synonyms2.append(translatedString);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                if (!synonyms2.toString().equals("")) {
                    // With main "big", synonyms2 "large" and extra ", huge", details becomes "big
                    // (large, huge) ". The local translation appears only when synonyms2 is
                    // non-empty; otherwise details is just "big ".
                    cardData.details += generalTranslatedString + " (" + synonyms2 + extraTranslation + ") ";

                }
                else {
                    cardData.details += generalTranslatedString + " ";
                }

                // Each section header is switched to Persian when targetLanguage returns "fa",
                // and sections are separated by a blank line.
                if (!nouns.toString().equals("")) {
                    if (TranslationRequest.targetLanguage((TranslationRequest) payload).equals("fa")) {
                        nouns = new StringBuilder("اسم: \n" + nouns);
                    }
                    else {
                        nouns = new StringBuilder("Nouns: \n" + nouns);
                    }
                    // Each section is prefixed by "\n\n", so sections appear in this fixed order:
                    // nouns, verbs, examples, noun definitions, verb definitions, synonyms,
                    // antonyms.
                    cardData.details += "\n\n" + nouns;
                }

                if (!verbs.toString().equals("")) {
                    if (TranslationRequest.targetLanguage((TranslationRequest) payload).equals("fa")) {
                        verbs = new StringBuilder("فعل: \n" + verbs);
                    }
                    else {
                        verbs = new StringBuilder("Verb: \n" + verbs);
                    }
                    cardData.details += "\n\n" + verbs;
                }

                if (!examples.equals("")) {
                    if (TranslationRequest.targetLanguage((TranslationRequest) payload).equals("fa")) {
                        examples = "مثال: \n" + examples;
                    }
                    else {
                        examples = "Examples: \n" + examples;
                    }

                    cardData.details += "\n\n" + examples;
                }

                if (!nounDefinitions.toString().equals("")) {
                    if (TranslationRequest.targetLanguage((TranslationRequest) payload).equals("fa")) {
                        nounDefinitions = new StringBuilder("تعریف برای اسم: \n" + nounDefinitions);
                    }
                    else {
                        nounDefinitions = new StringBuilder("Noun definition: \n" + nounDefinitions);
                    }
                    cardData.details += "\n\n" + nounDefinitions;
                }

                if (!verbDefinitions.toString().equals("")) {
                    if (TranslationRequest.targetLanguage((TranslationRequest) payload).equals("fa")) {
                        verbDefinitions = new StringBuilder("تعریف برای فعل: \n" + verbDefinitions);
                    }
                    else {
                        verbDefinitions = new StringBuilder("Verb definition: \n" + verbDefinitions);
                    }
                    cardData.details += "\n\n" + verbDefinitions;
                }

                if (dictionaryEntry != null && synonyms.length() > 0 && dictionaryEntry.hasSynonyms()) {
                    if (TranslationRequest.targetLanguage((TranslationRequest) payload).equals("fa")) {
                        synonyms = "مترادف: \n" + synonyms;
                    }
                    else {
                        synonyms = "Synonyms: \n" + synonyms;
                    }
                    cardData.details += "\n\n" + synonyms;
                }

                if (dictionaryEntry != null && antonyms.length() > 0 && dictionaryEntry.hasAntonyms()) {
                    if (TranslationRequest.targetLanguage((TranslationRequest) payload).equals("fa")) {
                        antonyms = "متضاد: \n" + antonyms;
                    }
                    else {
                        antonyms = "Antonyms: \n" + antonyms;
                    }
                    cardData.details += "\n\n" + antonyms;
                }
            }

            // Element 0 of every entry at position 0 is concatenated with no separator to form the
            // translation. This position is read without a hasArray check, so a reply without it
            // throws and the empty card replaces everything built so far.
            for (int i = 0; i < responseArray.getJSONArray(0).length(); i++) {
                String answer = responseArray.getJSONArray(0).getJSONArray(i).getString(0);
                if (answer != null && !answer.equals("null")) {
                    cardData.translation = cardData.translation + answer;
                }
            }

            // the lookup takes at least one second in total
            long elapsedTime = SystemClock.elapsedRealtime() - startTime;
            // A lookup that took 300 ms sleeps 700 ms. An interrupt during the sleep throws and
            // returns the empty card.
            if (elapsedTime < 1000) {
                Thread.sleep(1000 - elapsedTime);
            }
            return cardData;

        } catch (Exception ex) {
            // Any failure in the request, parsing or local lookup lands here, and the method falls
            // through to return an empty card.
            ex.getMessage();
        }
        return new CardViewDelegate(8);
    }

    /**
     * Copies a bundled asset to a fixed absolute path in the app's databases folder in 1024-byte
     * chunks. FileOutputStream replaces any existing file. It returns true once the copy ends and
     * false on an IOException.
     */
    public final Boolean copyDatabase() {

        try {
            InputStream dbInputStream;

            switch (mode) {
                case 1:
                    DictionaryDatabase dico = (DictionaryDatabase) payload;
                    // The asset is opened under DictionaryDatabase.DATABASE_NAME, and the same
                    // name is used for the destination file.
                    dbInputStream = dico.context.getAssets().open(DictionaryDatabase.DATABASE_NAME);

                    String outputDb = "/data/data/com.evnoza.garvalia/databases/" + DictionaryDatabase.DATABASE_NAME; //it's the destination where output db should be copied
                    // mkdirs creates the databases folder on first use, and its result is not
                    // checked. If the folder still cannot be created, FileOutputStream throws
                    // FileNotFoundException and the method returns false.
                    new java.io.File(outputDb).getParentFile().mkdirs();

                    //Open the output db as the output stream
                    OutputStream dbOutputStream = new FileOutputStream(outputDb);

                    //Copy the bytes from the input stream to output stream
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    // read returns -1 at end of stream, which stops the loop. A 2500-byte asset is
                    // written as 1024, 1024 and 452 bytes.
                    while ((bytesRead = dbInputStream.read(buffer)) > 0) {
                        dbOutputStream.write(buffer, 0, bytesRead);
                    }

                    //Close the opened streams
                    dbOutputStream.close();
                    dbOutputStream.flush();
                    dbInputStream.close();
                    return true;
                // This branch handles mode 2 and every other mode except 1, always copying the
                // asset named vocabulary.db.
                default:
                    VocabularyDatabase vocab = (VocabularyDatabase) payload;
                    dbInputStream = vocab.context.getAssets().open("vocabulary.db");

                    String outputDb2 = "/data/data/com.evnoza.garvalia/databases/vocabulary.db"; //it's the destination where output db should be copied
                    new java.io.File(outputDb2).getParentFile().mkdirs();

                    //Open the output db as the output stream
                    OutputStream dbOutputStream2 = new FileOutputStream(outputDb2);

                    //Copy the bytes from the input stream to output stream
                    byte[] buffer2 = new byte[1024];
                    int bytesRead2;
                    while ((bytesRead2 = dbInputStream.read(buffer2)) > 0) {
                        dbOutputStream2.write(buffer2, 0, bytesRead2);
                    }

                    //Close the opened streams
                    dbOutputStream2.close();
                    dbOutputStream2.flush();
                    dbInputStream.close();
                    return true;
            }
        }
        catch (IOException e) {
            // Only IOException is mapped to false. A payload cast failure is not caught here and
            // propagates out of doInBackground.
            return false;
        }
    }
}
