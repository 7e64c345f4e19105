package ru.calvovio.icanspeak;

public final class R {
    public static final class attr {
    }

    public static final class drawable {
        public static final int ic_action_search = 0x7f020000;
        public static final int ic_launcher = 0x7f020001;
    }

    public static final class id {
        public static final int answer = 0x7f08001a;
        public static final int answerButton = 0x7f080009;
        public static final int answerText = 0x7f080008;
        public static final int answer_add = 0x7f08000b;
        public static final int answer_button = 0x7f080015;
        public static final int answer_del = 0x7f08000c;
        public static final int answer_ren = 0x7f08000d;
        public static final int answer_text = 0x7f080014;
        public static final int answersList = 0x7f08000a;
        public static final int categoriesList = 0x7f08000e;
        public static final int category_add = 0x7f08000f;
        public static final int category_del = 0x7f080010;
        public static final int category_ren = 0x7f080011;
        public static final int editTextDialogUserInput = 0x7f080007;
        public static final int layout_root = 0x7f080006;
        public static final int menu_about = 0x7f08001f;
        public static final int menu_voice = 0x7f080020;
        public static final int phrase_add = 0x7f080017;
        public static final int phrase_del = 0x7f080018;
        public static final int phrase_ren = 0x7f080019;
        public static final int phrasesList = 0x7f080016;
        public static final int sayButton = 0x7f080013;
        public static final int sayText = 0x7f080012;
        public static final int textView1 = 0x7f080000;
        public static final int textView2 = 0x7f080001;
        public static final int textView3 = 0x7f080002;
        public static final int textView4 = 0x7f080003;
        public static final int textView5 = 0x7f080004;
        public static final int textView6 = 0x7f080005;
        public static final int voiceAleksandr = 0x7f08001e;
        public static final int voiceAnna = 0x7f08001d;
        public static final int voiceSystem = 0x7f08001c;
        public static final int voicesGroup = 0x7f08001b;
    }

    public static final class layout {
        public static final int about = 0x7f030000;
        public static final int add_window = 0x7f030001;
        public static final int answers = 0x7f030002;
        public static final int categories_list = 0x7f030003;
        public static final int confirm_window = 0x7f030004;
        public static final int input_view = 0x7f030005;
        public static final int main = 0x7f030006;
        public static final int phrases = 0x7f030007;
        public static final int phrases_item = 0x7f030008;
        public static final int phrases_list = 0x7f030009;
        public static final int show_answer = 0x7f03000a;
        public static final int voice_change = 0x7f03000b;
    }

    public static final class menu {
        public static final int main = 0x7f070000;
    }

    public static final class raw {
        public static final int language_rus = 0x7f040000;
        public static final int phrases = 0x7f040001;
        public static final int voice_aleksandr = 0x7f040002;
        public static final int voice_anna = 0x7f040003;
    }

    public static final class string {
        public static final int about_address_1 = 0x7f050001;
        public static final int about_address_2 = 0x7f050002;
        public static final int about_address_3 = 0x7f050003;
        public static final int about_email = 0x7f050005;
        public static final int about_name = 0x7f050000;
        public static final int about_number = 0x7f050004;
        public static final int add = 0x7f050007;
        public static final int answer = 0x7f050008;
        public static final int app_name = 0x7f050006;
        public static final int confirm_delete = 0x7f05000e;
        public static final int del = 0x7f050009;
        public static final int menu_about = 0x7f05000a;
        public static final int menu_settings = 0x7f050013;
        public static final int menu_voice = 0x7f050015;
        public static final int new_answer_name = 0x7f05000f;
        public static final int new_category_name = 0x7f05000b;
        public static final int new_phrase_name = 0x7f05000c;
        public static final int open_answer = 0x7f050012;
        public static final int ren = 0x7f050010;
        public static final int ren_answer = 0x7f050011;
        public static final int title_activity_main = 0x7f05000d;
        public static final int voice_aleksandr = 0x7f050018;
        public static final int voice_anna = 0x7f050017;
        public static final int voice_system = 0x7f050016;
        public static final int yes = 0x7f050014;
    }

    public static final class style {
        public static final int AppTheme = 0x7f060000;
    }
}
