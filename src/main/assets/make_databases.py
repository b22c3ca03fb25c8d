#!/usr/bin/env python3
"""Builds the two bundled databases the app copies from its assets on first start.

dictionary.db  - the light English-Persian dictionary: en_fa_light and fa_en_light (id, word, value).
vocabulary.db  - the Leitner word lists: one table per category (id, en, fa, exm_en, exm_fa).

The app counts a file under 50,000 bytes as not installed, so a larger page size keeps these
small files above that size. Run from this folder: python3 make_databases.py
"""
import os
import sqlite3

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
