package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Documents and downloads. GET api/document/&lt;faq|privacy|permission&gt; answers the page of
 * data/document/. "download" checks that the caller may have the file ("file": lesson&lt;id&gt;,
 * vocabulary&lt;id&gt;, music&lt;id&gt;, book&lt;book&gt;_&lt;season&gt;, dictionary) and answers
 * {path, name}: the file is at path + name, a folder under files/ that only this grant opens. The
 * files are made from the data set: a lesson zip holds lesson&lt;id&gt;/dialogs/ (the items'
 * audio, the story's and reading's picture and audio), lesson&lt;id&gt;/vocabulary/ (the words'
 * images and audio) and cover.jpg; a vocabulary zip vocabulary&lt;id&gt;/ with the cards' images and audio. Audio is silence (mp3 frames),
 * images are one-colour placeholders; the dictionary is data/files/&lt;name&gt; when the data set has it.
 * The media that the app reads through AppUtils.transformFileBytes (the files in the zips, a song)
 * are stored in the form that this transform turns back into the plain file (see {@link #transformed}).
 */
final class FileRoutes {
    static final int LEITNER_MODULE = 2;
    static final int DICTIONARY_MODULE = 3;
    static final int VOCABULARY_MODULE = 6;
    /** The full dictionary: a zip holding dictionary_full.db, when the data set has it (data/files/). */
    static final String DICTIONARY = "dictionary.zip";
    private static final Pattern BOOK = Pattern.compile("book(\\d+)_(\\d+)");

    /** Granted downloads: folder to file name. */
    private static final Map<String, String> grants = new HashMap<>();
    /** The folder granted to a session (its key) for a file: key/name to folder. */
    private static final Map<String, String> folders = new HashMap<>();

    private FileRoutes() {
    }

    static void register(Routes routes) {
        routes.get("api/document/", (state, path, query) -> {
            String name = path.substring("api/document/".length());
            if (!name.matches("faq|privacy|permission")) return null;
            byte[] page = Files.readAllBytes(state.dataDir.resolve("document/" + name + ".html"));
            return new Routes.Content("text/html; charset=utf-8", page);
        });
        routes.post("download", FileRoutes::download);
        // A quiz's question audio (QuizItem.getAudioUrl): audio/quiz/<audio>.mp3 of a quiz of the data set.
        routes.get("audio/quiz/", (state, path, query) -> {
            String name = path.substring("audio/quiz/".length());
            JSONArray all = state.dataArray("quiz/quizzes.json");
            for (int i = 0; i < all.length(); i++) {
                String audio = all.getJSONObject(i).getString("audio");
                if (!audio.isEmpty() && name.equals(audio + ".mp3")) return new Routes.Content("audio/mpeg", silence(2));
            }
            return null;
        });
        routes.get("files/", (state, path, query) -> {
            String[] parts = path.substring("files/".length()).split("/", 2);
            String name;
            synchronized (grants) {
                name = grants.get(parts[0]);
            }
            if (parts.length < 2 || !parts[1].equals(name)) return null;
            byte[] bytes = file(state, name);
            return bytes == null ? null : new Routes.Content(type(name), bytes);
        });
    }

    /** Placeholder colours of the image folders that the app loads from the server. */
    private static final Map<String, Color> IMAGE_FOLDERS = new HashMap<>();

    static {
        IMAGE_FOLDERS.put("avatar", new Color(0x8E6FC1));
        IMAGE_FOLDERS.put("banner", new Color(0xC1466F));
        IMAGE_FOLDERS.put("book", new Color(0x6F8EC1));
        IMAGE_FOLDERS.put("cover", new Color(0x3F7FBF));
        IMAGE_FOLDERS.put("level", new Color(0x2E9C8A));
        IMAGE_FOLDERS.put("music", new Color(0xD0602E));
        IMAGE_FOLDERS.put("quiz", new Color(0xB0B040));
        IMAGE_FOLDERS.put("word", new Color(0x4FA36B));
    }

    /**
     * GET image/&lt;folder&gt;/&lt;name&gt;: the data set's file (data/image/...) where there is one,
     * else a one-colour placeholder for the folders the app loads (avatars, covers ...).
     */
    static Routes.GetRoute images() {
        Routes.GetRoute files = Routes.dataFiles("image");
        return (state, path, query) -> {
            Routes.Content content = files.handle(state, path, query);
            if (content != null) return content;
            // QuizItem's URLs have a double slash (base URL + "/image/quiz/...").
            String[] parts = path.replace("//", "/").split("/");
            // A quiz's picture as QuizFragment asks for it: image/quiz/<the quiz's image>.jpg.
            if (parts.length == 3 && parts[1].equals("quiz")) {
                JSONArray quizzes = state.dataArray("quiz/quizzes.json");
                for (int i = 0; i < quizzes.length(); i++) {
                    String image = quizzes.getJSONObject(i).getString("image");
                    if (!image.isEmpty() && parts[2].equals(image + ".jpg")) return new Routes.Content("image/png", placeholder(IMAGE_FOLDERS.get("quiz")));
                }
                return null;
            }
            if (parts.length != 3 || !IMAGE_FOLDERS.containsKey(parts[1]) || !parts[2].matches("[a-z0-9_]+\\.(png|jpg)")) return null;
            return new Routes.Content("image/png", placeholder(IMAGE_FOLDERS.get(parts[1])));
        };
    }

    static JSONObject download(Call call) throws JSONException, Refusal {
        String file = call.params.getString("file");
        // Music and season audio are asked for by their file name (music<id>.mp3, book<b>_<s>.mp3).
        if (file.matches("(music\\d+|book\\d+_\\d+)\\.mp3")) file = file.substring(0, file.length() - 4);
        String name;
        Matcher book = BOOK.matcher(file);
        if (file.matches("lesson\\d+")) {
            lessonRow(call, file.substring(6));
            name = file + ".zip";
        } else if (file.matches("vocabulary\\d+")) {
            JSONObject lesson = lessonRow(call, file.substring(10));
            if (lesson.getInt("vip") == 1) LessonRoutes.needModule(call, VOCABULARY_MODULE, "Please buy the vocabulary plan.");
            name = file + ".zip";
        } else if (file.matches("music\\d+")) {
            JSONObject music = MediaRoutes.byId(call.state.dataArray("music/musics.json"), Integer.parseInt(file.substring(5)), "There is no such song.");
            if (music.getInt("vip") == 1) LessonRoutes.needModule(call, MediaRoutes.MUSIC_MODULE, "Please buy the music plan.");
            name = file + ".mp3";
        } else if (book.matches()) {
            JSONArray seasons = LessonRoutes.where(call.state.dataArray("book/seasons.json"), "book_id", Integer.parseInt(book.group(1)));
            JSONObject season = MediaRoutes.byId(seasons, Integer.parseInt(book.group(2)), "This book has no such season.");
            if (season.getInt("vip") == 1) LessonRoutes.needModule(call, MediaRoutes.BOOK_MODULE, "Please buy the books plan.");
            name = file + ".mp3";
        } else if (file.equals("dictionary")) {
            LessonRoutes.needModule(call, DICTIONARY_MODULE, "Please buy the dictionary plan.");
            name = DICTIONARY;
        } else if (file.equals("leitner")) {
            LessonRoutes.needModule(call, LEITNER_MODULE, "Please buy the Leitner plan.");
            throw new Refusal(0, "The Leitner packs are not in this data set.");
        } else {
            throw new Refusal(0, "There is no such file.");
        }
        String folder;
        synchronized (grants) {
            // One folder per file and session: the app's downloader knows a file by its URL.
            String request = call.params.optString("key", "") + "/" + name;
            folder = folders.get(request);
            if (folder == null) {
                folder = State.token(8);
                folders.put(request, folder);
                grants.put(folder, name);
            }
        }
        return new JSONObject().put("path", ReplacementServer.baseUrl() + "files/" + folder + "/").put("name", name);
    }

    /** The lessons.json row of id (a lesson's downloads follow the lesson's own access). */
    static JSONObject lessonRow(Call call, String id) throws JSONException, Refusal {
        JSONArray rows = LessonRoutes.where(call.state.dataArray("lesson/lessons.json"), "id", Integer.parseInt(id));
        if (rows.length() == 0) throw new Refusal(0, "There is no such lesson.");
        if (rows.getJSONObject(0).getInt("vip") == 1) LessonRoutes.needModule(call, LessonRoutes.LESSON_MODULE, "Please buy the lessons plan.");
        return rows.getJSONObject(0);
    }

    /** The bytes of a granted file, made from the data set. */
    static byte[] file(State state, String name) throws IOException, JSONException {
        // A song plays through the transform; a season's audio plays as it is (StoryActionClickListener).
        if (name.startsWith("music")) return transformed(silence(2));
        if (name.endsWith(".mp3")) return silence(2);
        if (name.equals(DICTIONARY)) {
            Path path = state.dataDir.resolve("files/" + DICTIONARY);
            return Files.isRegularFile(path) ? Files.readAllBytes(path) : null;
        }
        Map<String, byte[]> entries = new LinkedHashMap<>();
        if (name.startsWith("lesson")) {
            int id = Integer.parseInt(name.substring(6, name.length() - 4));
            String root = "lesson" + id + "/";
            entries.put(root + "cover.jpg", placeholder(new Color(0x3F7FBF)));
            JSONArray items = LessonRoutes.where(state.dataArray("lesson/items.json"), "lesson_id", id);
            JSONArray dialogs = state.dataArray("lesson/dialogs.json");
            for (int i = 0; i < items.length(); i++) {
                // A dialog's audio as the chat names it (<audio>.mp3), long enough for its last line.
                String audio = items.getJSONObject(i).getString("audio");
                JSONArray lines = LessonRoutes.where(dialogs, "item_id", items.getJSONObject(i).getInt("id"));
                int end = 0;
                for (int j = 0; j < lines.length(); j++) end = Math.max(end, Integer.parseInt(lines.getJSONObject(j).getString("time")));
                if (!audio.isEmpty()) entries.put(root + "dialogs/" + audio + ".mp3", silence(end / 1000 + 1));
            }
            // A story's picture and audio as the story screen names them: story<id - 10000>; a
            // reading's as the reading screen does: reading<priority - 30000>.
            JSONArray stories = LessonRoutes.where(state.dataArray("lesson/stories.json"), "lesson_id", id);
            for (int i = 0; i < stories.length(); i++) {
                String base = root + "dialogs/story" + (stories.getJSONObject(i).getInt("id") - 10000);
                entries.put(base + ".jpg", placeholder(new Color(0x8E6FC1)));
                entries.put(base + ".mp3", silence(2));
            }
            JSONArray readings = LessonRoutes.where(state.dataArray("lesson/readings.json"), "lesson_id", id);
            for (int i = 0; i < readings.length(); i++) {
                String base = root + "dialogs/reading" + (readings.getJSONObject(i).getInt("priority") - 30000);
                entries.put(base + ".jpg", placeholder(new Color(0xC18E6F)));
                entries.put(base + ".mp3", silence(2));
            }
            JSONArray words = LessonRoutes.where(state.dataArray("lesson/words.json"), "lesson_id", id);
            // As AudioTrack names them: <image>.jpg and <audio>.mp3.
            for (int i = 0; i < words.length(); i++) {
                entries.put(root + "vocabulary/" + words.getJSONObject(i).getString("image") + ".jpg", placeholder(new Color(0x4FA36B)));
                entries.put(root + "vocabulary/" + words.getJSONObject(i).getString("audio") + ".mp3", silence(1));
            }
        } else {
            int id = Integer.parseInt(name.substring(10, name.length() - 4));
            String root = "vocabulary" + id + "/";
            JSONArray words = LessonRoutes.where(state.dataArray("lesson/vocabulary.json"), "lesson_id", id);
            // The card's picture as named in image, the word's audio named as the word, and
            // <audio>.mp3, <exm_audio>.mp3; the quizzes' pictures named as QuizRoutes.fileName.
            for (int i = 0; i < words.length(); i++) {
                JSONObject word = words.getJSONObject(i);
                entries.put(root + word.getString("image"), placeholder(new Color(0xD08A2E)));
                entries.put(root + word.getString("word"), silence(1));
                entries.put(root + word.getString("audio") + ".mp3", silence(1));
                entries.put(root + word.getString("exm_audio") + ".mp3", silence(1));
            }
            JSONArray quizzes = QuizRoutes.quizzes(state, QuizRoutes.VOCABULARY, id);
            for (int i = 0; i < quizzes.length(); i++) {
                String image = quizzes.getJSONObject(i).getString("image");
                if (!image.isEmpty()) entries.put(root + QuizRoutes.fileName(image), placeholder(new Color(0xB0B040)));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out, StandardCharsets.UTF_8)) {
            java.util.Set<String> folders = new java.util.HashSet<>();
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                // each folder gets its own entry before its files, as zip tools write them
                String path = entry.getKey();
                for (int slash = path.indexOf('/'); slash >= 0; slash = path.indexOf('/', slash + 1)) {
                    if (folders.add(path.substring(0, slash + 1))) zip.putNextEntry(new ZipEntry(path.substring(0, slash + 1)));
                }
                zip.putNextEntry(new ZipEntry(path));
                zip.write(transformed(entry.getValue()));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    static String type(String name) {
        if (name.endsWith(".mp3")) return "audio/mpeg";
        if (name.endsWith(".zip")) return "application/zip";
        return "application/octet-stream";
    }

    /**
     * seconds of silence as MPEG-1 layer III frames (128 kbit/s, 44.1 kHz, mono; 417 bytes each,
     * about 38 a second) whose side information is all zero.
     */
    static byte[] silence(int seconds) {
        int frames = seconds * 38;
        byte[] bytes = new byte[frames * 417];
        for (int i = 0; i < frames; i++) {
            bytes[i * 417] = (byte) 0xFF;
            bytes[i * 417 + 1] = (byte) 0xFB;
            bytes[i * 417 + 2] = (byte) 0x90;
            bytes[i * 417 + 3] = (byte) 0xC4;
        }
        return bytes;
    }

    /**
     * plain in the form that the app's AppUtils.transformFileBytes turns back into plain. That
     * transform reverses the bytes and negates each (the middle byte of an odd length stays), then
     * inverts every 128th of the first 1024 bytes; both steps undo themselves, so this applies them
     * in the other order.
     */
    static byte[] transformed(byte[] plain) {
        byte[] inverted = plain.clone();
        for (int i = 0; i < 1024 && i < inverted.length; i += 128) inverted[i] = (byte) (255 - (inverted[i] & 0xFF));
        byte[] out = new byte[inverted.length];
        for (int i = 0; i < out.length; i++) out[i] = (byte) -inverted[out.length - 1 - i];
        if (out.length % 2 == 1) out[out.length / 2] = inverted[out.length / 2];
        return out;
    }

    /** A 64x64 PNG of one colour (a word or cover image placeholder). */
    static byte[] placeholder(Color color) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
