#!/usr/bin/env python3
"""Builds the two bundled databases the app copies from its assets on first start.

dictionary.db  - the light English-Persian dictionary: en_fa_light and fa_en_light (id, word, value).
vocabulary.db  - the Leitner word lists: one table per category (id, en, fa, exm_en, exm_fa).
../../../stubs/server/data/files/dictionary.zip - dictionary_full.db, the full dictionary the
                 server hands out to accounts with the dictionary plan: the same words with verb forms,
                 definitions, idioms, examples, synonyms, antonyms, phonetics and one-to-one pairs.

The app counts a file under 50,000 bytes as not installed, so a larger page size keeps these
small files above that size. Run from this folder: python3 make_databases.py
"""
import os
import sqlite3
import tempfile
import zipfile

WORDS = [
    ("hello", "سلام ، درود"), ("book", "کتاب"), ("water", "آب"), ("house", "خانه ، منزل"),
    ("friend", "دوست"), ("school", "مدرسه"), ("teacher", "معلم"), ("student", "دانشجو ، دانش آموز"),
    ("good", "خوب"), ("bad", "بد"), ("big", "بزرگ"), ("small", "کوچک"), ("happy", "خوشحال ، شاد"),
    ("sad", "غمگین"), ("go", "رفتن"), ("come", "آمدن"), ("eat", "خوردن"), ("drink", "نوشیدن"),
    ("read", "خواندن"), ("write", "نوشتن"), ("speak", "صحبت کردن"), ("learn", "یاد گرفتن"),
    ("language", "زبان"), ("word", "کلمه ، واژه"), ("dictionary", "فرهنگ لغت"), ("day", "روز"),
    ("night", "شب"), ("sun", "خورشید"), ("moon", "ماه"), ("city", "شهر"), ("car", "ماشین ، خودرو"),
    ("tree", "درخت"), ("family", "خانواده"), ("mother", "مادر"), ("father", "پدر"), ("time", "زمان ، وقت"),
    ("question", "سوال ، پرسش"), ("answer", "جواب ، پاسخ"), ("work", "کار"), ("beautiful", "زیبا"),
]

EXAMPLES = {
    "hello": ("Hello, how are you?", "سلام، حالت چطور است؟"),
    "book": ("I read a book every week.", "من هر هفته یک کتاب می خوانم."),
    "water": ("Please give me some water.", "لطفا کمی آب به من بده."),
    "friend": ("She is my best friend.", "او بهترین دوست من است."),
    "learn": ("We learn English at school.", "ما در مدرسه انگلیسی یاد می گیریم."),
}

VERBS = [  # word, past simple, past participle, 3rd person, gerund
    ("go", "went", "gone", "goes", "going"), ("come", "came", "come", "comes", "coming"),
    ("eat", "ate", "eaten", "eats", "eating"), ("drink", "drank", "drunk", "drinks", "drinking"),
    ("read", "read", "read", "reads", "reading"), ("write", "wrote", "written", "writes", "writing"),
    ("speak", "spoke", "spoken", "speaks", "speaking"), ("learn", "learned", "learnt", "learns", "learning"),
]
DEFINITIONS = {
    "book": "a written work published as printed pages bound together", "water": "the clear liquid that falls as rain",
    "friend": "a person you know well and like", "learn": "to get knowledge or skill by study",
    "happy": "feeling or showing pleasure",
}
IDIOMS = [("break the ice", "سر صحبت را باز کردن"), ("piece of cake", "کار آسان")]
SYNONYMS = {"big": "large, great, huge", "happy": "glad, cheerful", "small": "little, tiny", "beautiful": "pretty, lovely"}
ANTONYMS = {"big": "small, little", "happy": "sad, unhappy", "good": "bad", "small": "big, large"}
PHONETICS = {"book": ("[bʊk]", "[bʊk]"), "water": ("[ˈwɑːtər]", "[ˈwɔːtə]"), "hello": ("[həˈloʊ]", "[həˈləʊ]")}

# Leitner categories: level1 is open to everyone, the others need the Leitner plan.
CATEGORIES = {
    "level1": WORDS[:30],
    "level2": WORDS[30:34], "level3": WORDS[34:36], "level4": WORDS[36:38], "level5": WORDS[38:40],
    "word504": WORDS[5:9], "word1100": WORDS[9:13], "konkor": WORDS[13:17], "toefl": WORDS[17:21],
}


def fresh(path, page_size):
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.execute("PRAGMA page_size = %d" % page_size)
    return db


def main():
    here = os.path.dirname(os.path.abspath(__file__))

    db = fresh(os.path.join(here, "dictionary.db"), 32768)
    db.execute("CREATE TABLE en_fa_light (id INTEGER, word TEXT, value TEXT)")
    db.execute("CREATE TABLE fa_en_light (id INTEGER, word TEXT, value TEXT)")
    for i, (en, fa) in enumerate(WORDS, 1):
        db.execute("INSERT INTO en_fa_light VALUES (?, ?, ?)", (i, en, fa))
        db.execute("INSERT INTO fa_en_light VALUES (?, ?, ?)", (i, fa.split(" ، ")[0], en))
    db.commit()
    db.close()

    full = os.path.join(tempfile.mkdtemp(), "dictionary_full.db")
    db = fresh(full, 8192)
    for table in ("en_fa", "fa_en", "definitions", "idioms", "examples", "synonyms", "antonyms",
                  "phonetics_american", "phonetics_british", "one_to_one"):
        db.execute("CREATE TABLE %s (id INTEGER, word TEXT, value TEXT)" % table)
    db.execute("CREATE TABLE verbs (id INTEGER, word TEXT, past_simple TEXT, past_part TEXT, person3rd TEXT, gerund TEXT)")
    rows = {
        "en_fa": WORDS + IDIOMS, "fa_en": [(fa.split(" ، ")[0], en) for en, fa in WORDS],
        "definitions": list(DEFINITIONS.items()), "idioms": IDIOMS,
        "examples": [(en, "%s<br>%s" % pair) for en, pair in EXAMPLES.items()],
        "synonyms": list(SYNONYMS.items()), "antonyms": list(ANTONYMS.items()),
        "phonetics_american": [(w, p[0]) for w, p in PHONETICS.items()],
        "phonetics_british": [(w, p[1]) for w, p in PHONETICS.items()],
        "one_to_one": [(en, fa.split(" ، ")[0]) for en, fa in WORDS],
    }
    for table, pairs in rows.items():
        for i, (word, value) in enumerate(pairs, 1):
            db.execute("INSERT INTO %s VALUES (?, ?, ?)" % table, (i, word, value))
    for i, verb in enumerate(VERBS, 1):
        db.execute("INSERT INTO verbs VALUES (?, ?, ?, ?, ?, ?)", (i,) + verb)
    db.commit()
    db.close()
    with zipfile.ZipFile(os.path.join(here, "..", "..", "..", "stubs", "server", "data", "files", "dictionary.zip"), "w",
                         zipfile.ZIP_DEFLATED) as archive:
        entry = zipfile.ZipInfo("dictionary_full.db", (2020, 1, 1, 0, 0, 0))
        with open(full, "rb") as f:
            archive.writestr(entry, f.read(), zipfile.ZIP_DEFLATED)

    db = fresh(os.path.join(here, "vocabulary.db"), 8192)
    for name, words in CATEGORIES.items():
        db.execute("CREATE TABLE %s (id INTEGER, en TEXT, fa TEXT, exm_en TEXT, exm_fa TEXT)" % name)
        for i, (en, fa) in enumerate(words, 1):
            exm_en, exm_fa = EXAMPLES.get(en, ("", ""))
            db.execute("INSERT INTO %s VALUES (?, ?, ?, ?, ?)" % name, (i, en, fa, exm_en, exm_fa))
    db.commit()
    db.close()


if __name__ == "__main__":
    main()
