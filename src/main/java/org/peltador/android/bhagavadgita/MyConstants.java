/*
 * Holds the app-wide constants: SharedPreferences keys and key builders, integer codes for
 * languages, commentaries and font sizes, the labels those codes index, intent extra keys, and
 * fixed text about the 18 chapters. The integer codes double as array positions. Each LANGUAGE_
 * constant indexes LANGUAGE_DESCRIPTIONS, and each commentary constant indexes
 * COMMENTARY_DESCRIPTIONS and COMMENTARY_SHORT_TITLES. SettingsActivity stores the picked position
 * and reads the label back by that index. Reordering an array without its constants, or the
 * reverse, makes stored settings show the wrong label.
 */
package org.peltador.android.bhagavadgita;

public class MyConstants {

    /**
     * Name of the SharedPreferences file that SettingsActivity opens in private mode; every key
     * below lives in it, so renaming the file starts all settings over from their defaults.
     */
    public static final String PREFERENCES_FILE = "org.example.android.PREFS";

    /**
     * The key strings are what is saved on the device, so editing a value orphans data already
     * stored under the old key even though the Java name stays the same.
     */
    public static final String LAST_READ_CHAPTER_IDENTIFIER = "LAST_READ:CHAPTER";
    /**
     * Builds one key per chapter; for example, chapter 3 gives "LAST_READ:CHAPTER:3", and the
     * extra colon keeps it distinct from the plain chapter key above.
     */
    public static String LAST_READ_SLOKA_IN_CHAPTER_IDENTIFIER(int chapter_id) {return "LAST_READ:CHAPTER:" + Integer.toString(chapter_id);}
    public static final String FONT_SIZE_IDENTIFIER = "FONT_SIZE";
    public static final String LANGUAGE_IDENTIFIER = "LANGUAGE";
    public static final String COMMENTARY_IDENTIFIER = "COMMENTARY";
    public static final String COMMENTARY_SECONDARY_IDENTIFIER = "COMMENTARY_SECONDARY";
    /**
     * Boolean key where true means the dark theme; SettingsActivity reads it with a default of
     * true, so with no saved value the theme is dark.
     */
    public static final String THEME_DARK = "THEME_DARK";

    /**
     * Language codes run from 0 to 9 in the same order as LANGUAGE_DESCRIPTIONS, which is how a
     * dialog position becomes a stored code without any mapping.
     */
    public static final int LANGUAGE_BENGALI = 0;
    public static final int LANGUAGE_ENGLISH = 1;
    public static final int LANGUAGE_GUJARATI = 2;
    public static final int LANGUAGE_KANNADA = 3;
    public static final int LANGUAGE_MALAYALAM = 4;
    public static final int LANGUAGE_ORIYA = 5;
    public static final int LANGUAGE_PUNJABI = 6;
    public static final int LANGUAGE_SANSKRIT = 7;
    public static final int LANGUAGE_TAMIL = 8;
    public static final int LANGUAGE_TELUGU = 9;

    /**
     * Sanskrit, code 7, used when no language has been saved and when settings are reset.
     */
    public static final int DEFAULT_LANGUAGE = LANGUAGE_SANSKRIT;

    /**
     * Commentary codes 0 to 10 follow the order of COMMENTARY_DESCRIPTIONS and
     * COMMENTARY_SHORT_TITLES; 0 means no commentary, and 1 means the word-by-word meaning rather
     * than a commentator.
     */
    public static final int COMMENTARY_NONE = 0;
    public static final int WORD_BY_WORD_MEANING = 1;
    public static final int COMMENTARY_SHANKARACHARYA = 2;
    public static final int COMMENTARY_RAMANUJACHARYA = 3;
    public static final int COMMENTARY_MADHAVACHARYA = 4;
    public static final int COMMENTARY_CHINMAYANANDA = 5;
    public static final int COMMENTARY_TEJOMAYANANDA = 6;
    public static final int COMMENTARY_RAMSUKHDAS = 7;
    public static final int COMMENTARY_GAMBHIRANANDA = 8;
    public static final int COMMENTARY_ADIDEVANANDA = 9;
    public static final int COMMENTARY_SIVANANDA = 10;

    /**
     * Defaults for the two commentary slots: code 9 (Adidevananda) for the primary slot and code 1
     * (word-by-word) for the secondary slot, used when nothing is saved and on reset.
     */
    public static final int DEFAULT_COMMENTARY = COMMENTARY_ADIDEVANANDA;
    public static final int DEFAULT_COMMENTARY_SECONDARY = WORD_BY_WORD_MEANING;

    /**
     * A position, not a size: SettingsActivity indexes FONT_SIZE_DESCRIPTIONS with it, so 1 shows
     * as "Small". Valid values are 0 to 4.
     */
    public static final int DEFAULT_FONT_SIZE = 1;

    /**
     * Extra keys for passing a chapter number and a verse number between screens through an
     * Intent.
     */
    public static final String CHAPTER_ID_IN_INTENT = "org.example.android.CHAPTER";
    public static final String SLOKA_ID_IN_INTENT = "org.example.android.SLOKA";

    public static final String APP_VERSION_CODE = "APP_VERSION_CODE";

    /**
     * Flag that SettingsActivity sets to true on every change it makes, including reset.
     */
    public static final String PREFERENCES_UPDATED = "PREFERENCES_UPDATED";

    public static final String NUM_FAVORITES_IDENTIFIER = "NUM_FAVORTIES";

    /**
     * Builds a per-verse key; for example, chapter 2 and verse 5 give "FAVORITE:CHAPTER:2SLOKA:5".
     * The "SLOKA:" text separates the two numbers, so (1,12) and (11,2) still produce different
     * keys.
     */
    public static String FAVORITE_IDENTIFIER(int chapter_id, int sloka_id) {return "FAVORITE:CHAPTER:" + Integer.toString(chapter_id) + "SLOKA:" + Integer.toString(sloka_id);}

    /**
     * Chapter count; SLOKAS_PER_CHAPTER, CHAPTER_NAMES and CHAPTER_NAMES_ENG each hold exactly
     * this many entries, indexed by chapter number minus one.
     */
    public static final int NUM_CHAPTERS = 18;
    /**
     * Verse count per chapter, so SLOKAS_PER_CHAPTER[0] is 47 for chapter 1 and
     * SLOKAS_PER_CHAPTER[17] is 78 for chapter 18.
     */
    public static final int[] SLOKAS_PER_CHAPTER = new int[]{
            47, 72, 43, 42, 29, 47, 30, 28, 34, 42, 55, 20, 35, 27, 20, 24, 28, 78
    };

    /**
     * Position 0 is light and position 1 is dark, matching SettingsActivity, which stores
     * THEME_DARK as true exactly when position 1 is picked.
     */
    public static final String[] THEME_DESCRIPTIONS = new String[]{
            "Light", "Dark"
    };

    /**
     * Five sizes, the same count as FONT_SIZE_DESCRIPTIONS, so a stored font position from 0 to 4
     * is a valid index into either array.
     */
    public static final int[] FONT_SIZE_VALUES = new int[] {
            12, 16, 20, 24, 28
    };

    public static final String[] LANGUAGE_DESCRIPTIONS = new String[]{
            "Bengali", "English", "Gujarati", "Kannada", "Malayalam", "Oriya", "Punjabi", "Sanskrit", "Tamil", "Telugu"
    };

    /**
     * Full labels shown in the settings list, one per commentary code; COMMENTARY_SHORT_TITLES
     * keeps the same order without the language in brackets.
     */
    public static final String[] COMMENTARY_DESCRIPTIONS = new String[]{
            "None", "Word-by-word meaning (English)", "Sri Shankaracharya (Sanskrit)", "Sri Ramanujacharya (Sanskrit)", "Sri Madhavacharya (Sanskrit)", "Swami Chinmayananda (Hindi)", "Swami Tejomayananda (Hindi)", "Swami Ramsukhdas (Hindi)", "Swami Gambhirananda (English)", "Swami Adidevananda (English)", "Swami Sivananda (English)"
    };

    /**
     * Five labels for font positions 0 to 4, read by SettingsActivity.updateList.
     */
    public static final String[] FONT_SIZE_DESCRIPTIONS = new String[]{
            "Tiny", "Small", "Medium", "Large", "Huge"
    };

    public static final String[] COMMENTARY_SHORT_TITLES = new String[]{
            "None", "Word-by-word", "Sri Shankaracharya", "Sri Ramanujacharya", "Sri Madhavacharya", "Swami Chinmayananda", "Swami Tejomayananda", "Swami Ramsukhdas", "Swami Gambhirananda", "Swami Adidevananda", "Swami Sivananda"
    };

    /**
     * Chapter titles that carry their number in the text; entry i is chapter i+1.
     */
    public static final String[] CHAPTER_NAMES = new String[]{
            "Chapter 1: Arjuna Vishaada Yoga",
            "Chapter 2: Saankhya Yoga",
            "Chapter 3: Karma Yoga",
            "Chapter 4: Gyaana-Karma-Sanyaasa Yoga",
            "Chapter 5: Karma-Sanyaasa Yoga",
            "Chapter 6: Aatmasamyama Yoga",
            "Chapter 7: Gyaana-Vigyaana Yoga",
            "Chapter 8: Akshara\u2013Brahma Yoga",
            "Chapter 9: Raja-Vidya-Raja-Guhya Yoga",
            "Chapter 10: Vibhooti-Yoga",
            "Chapter 11: Vishwaroopa-Darshana Yoga",
            "Chapter 12: Bhakti Yoga",
            "Chapter 13: Kshetra-Kshetrajna-Vibhaga yoga",
            "Chapter 14: Guna-Traya-Vibhaga Yoga",
            "Chapter 15: Purushottama Yoga",
            "Chapter 16: Daivaasura-Sampad-Vibhaga Yoga",
            "Chapter 17: Shraddhaatraya-Vibhaga Yoga",
            "Chapter 18: Moksha-Sanyaasa Yoga"
    };

    public static final String[] CHAPTER_NAMES_ENG = new String[]{
            "The Yoga of Arjuna's Grief",
            "The Yoga of Doctrines",
            "The Yoga of Action",
            "The Yoga of Renunciation of Action",
            "The Yoga of True Renunciation",
            "The Yoga of Medidation",
            "The Yoga of Discrement",
            "The Yoga of Indestructible Brahma",
            "The Yoga of Royal Secret",
            "The Yoga of Divine Glories",
            "The Yoga of Cosmic Form",
            "The Yoga of Devotion",
            "The Yoga of Field and its Knower",
            "The Yoga of Three Gunas",
            "The Yoga of Supreme Being",
            "The Yoga of Divine and Demonic",
            "The Yoga of Threefold Faith",
            "The Yoga of Moksha by Renunciation"
    };

    /**
     * Each quote starts with its chapter and verse numbers, counted from 1, then the text, all
     * joined by underscores: "2_47_..." is chapter 2, verse 47. This differs from the notes table,
     * which stores chapter and verse counted from 0. "18_78" is the last verse of chapter 18,
     * since SLOKAS_PER_CHAPTER[17] is 78.
     */
    public static final String[] QUOTES = new String[]{
            "1_40_In the decline of a clan, its ancient traditions perish. When traditions perish, the entire family is indeed overcome by lawlessness.",
            "2_13_Just as in this body the embodied (soul) passes into childhood, youth and old age, so also does it pass into another body; the firm man does not grieve thereat.",
            "2_14_The contacts of the senses with the objects, O son of Kunti, which cause heat and cold, pleasure and pain, have a beginning and an end; they are impermanent; endure them bravely, O Arjuna",
            "3_19_You must always fulfill all your obligatory duties without attachment. By performing actions without attachment, one attains the Highest.",
            "2_22_Just as a person casts off worn out garments and puts on others that are new, even so, the embodies soul casts off worn out bodies and takes on others that are new.",
            "2_27_Death is certain of that which is born. Birth is certain of that which is dead. Therefore, you should not lament over the inevitable.",
            "2_47_A person has the right towards action alone and not towards the fruit of action. Let not the fruit of action be the motive for acting. Also, Let there not be any attachment to inaction.",
            "2_62_When a person dwells longingly on sense objects, an inclination towards them is generated. This inclination develops into desire and desire gives rise to anger. From anger comes delusion; from delusion, confused memory; from confused memory the ruin of reason; from ruin of reason, man finally perishes.",
            "2_67_The mind, which follows in the wake of the wandering senses, carries away a man's discrimination just as a gale tosses a ship on the high seas.",
            "3_9_Arjuna, In this world all actions become causes of bondage, unless they are performed as an offering to God. Therefore, work for the sake of God, without personal attachments.",
            "3_37_Desire and anger which are born out of passion are insatiable and prompt man to great sin and should be recognized as enemies.",
            "4_7_When there is decay of dharma (righteousness) and rise of adharma (unrighteousness), then I (the Lord) am born in this world.",
            "4_8_For the protection of the good, for the destruction of the evil and for the establishment of dharma (righteousness), I (the Lord) am born from age to age.",
            "4_9_Arjuna, My birth and activities are divine. He who knows this in reality is not reborn on leaving his body, but comes to Me.",
            "5_10_He who offers all actions to God, without attachment, remains untouched by sin, just as a lotus leaf by water.",
            "6_5_Let a man raise himself by his own efforts. Let him not degrade himself. Because a person's best friend or his worst enemy is none other than his own self.",
            "6_6_For a person who has conquered his lower self by the divine self, his own self acts as his best friend. But for that person who has not conquered his lower self, his own self acts as his worst enemy.",
            "6_26_By whatever cause the mind, which is restless and fidgeting, wanders away, the yogi should bring it back from that and concentrate only on the Self.",
            "6_40_Oh Arjuna, there is no destruction either in this world or the next, for a spiritually fallen yogi. No man who does good can ever come to ruin.",
            "7_3_Hardly one among thousands of men strives to realize Me. Of those who strive, again, only a very rare one (devoting himself exclusively to Me) knows Me in reality.",
            "8_5_He who departs from the body, thinking of Me alone, even at the time of death, will definetely reach Me.",
            "9_14_My determined devotees constantly chant My name and glories, strive for realizing Me and worship Me with single minded devotion.",
            "9_26_I accept the offering of even a leaf, a flower, fruit or water, when it is offered with loving devotion.",
            "9_27_Arjuna, whatever you do, whatever you eat, whatever you offer (in sacrifice), whatever you give away, whatever you do by way of penance, offer it all to me.",
            "9_30_Even a confirmed sinner, if he worships Me with unwavering faith and devotion, must be considered righteous, because, he has decided to reform himself.",
            "10_41_Know that every being that is glorious, brilliant and powerful is nothing but a mainfestation of a small part of my glory.",
            "11_12_Even If the radiance of a thousand Suns, bursts forth all at once in the heavens, it would still hardly approach the splendor of the mighty Lord.",
            "12_15_He, by whom the world is not agitated and whom the world cannot agitate, he who remains calm in times of joy, anger, fear and anxiety, is dear to me.",
            "18_65_Give your mind to Me, be devoted to Me, worship Me and bow to Me. Doing so, you will come to Me alone, I truly promise you, for you are so exceptionally dear to Me.",
            "18_66_Abandoning all paths, come to Me as the only refuge. Grieve not, for I will liberate you from all sins.",
            "18_78_Wherever there is Krishna, the Lord of Yoga and the bow weilding Arjuna, there reign good fortune, victory, prosperity and justice. Such is my conviction."
    };

}
