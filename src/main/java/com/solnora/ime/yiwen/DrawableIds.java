/*
 * Declares a flat table of int constants, one per named image, with no methods, shared state or
 * call order. The values form one contiguous block from 0x7f020000 to 0x7f020189: 394 ids with no
 * repeats. Every entry has 0x7f02 in its upper 16 bits, and the low 16 bits act as a running
 * index. Each value is a compile-time constant, so Java copies it into every class that reads it,
 * and a changed value reaches those classes only after they are recompiled. Ids follow declaration
 * order until the last seven entries.
 */
package com.solnora.ime.yiwen;

/**
 * Drawable resource ids.
 */
public final class DrawableIds {

	/**
	 * Face emoji open the block at index 0. The hex suffix of a name is not used to build its
	 * value. From emoji_face_1f600 at 0x00 to emoji_face_1f640 at 0x40, suffix minus 0x1f600
	 * happens to equal the index.
	 */
	public static final int emoji_face_1f600 = 0x7f020000;
    public static final int emoji_face_1f601 = 0x7f020001;
    public static final int emoji_face_1f602 = 0x7f020002;
    public static final int emoji_face_1f603 = 0x7f020003;
    public static final int emoji_face_1f604 = 0x7f020004;
    public static final int emoji_face_1f605 = 0x7f020005;
    public static final int emoji_face_1f606 = 0x7f020006;
    public static final int emoji_face_1f607 = 0x7f020007;
    public static final int emoji_face_1f608 = 0x7f020008;
    public static final int emoji_face_1f609 = 0x7f020009;
    public static final int emoji_face_1f60a = 0x7f02000a;
    public static final int emoji_face_1f60b = 0x7f02000b;
    public static final int emoji_face_1f60c = 0x7f02000c;
    public static final int emoji_face_1f60d = 0x7f02000d;
    public static final int emoji_face_1f60e = 0x7f02000e;
    public static final int emoji_face_1f60f = 0x7f02000f;
    public static final int emoji_face_1f610 = 0x7f020010;
    public static final int emoji_face_1f611 = 0x7f020011;
    public static final int emoji_face_1f612 = 0x7f020012;
    public static final int emoji_face_1f613 = 0x7f020013;
    public static final int emoji_face_1f614 = 0x7f020014;
    public static final int emoji_face_1f615 = 0x7f020015;
    public static final int emoji_face_1f616 = 0x7f020016;
    public static final int emoji_face_1f617 = 0x7f020017;
    public static final int emoji_face_1f618 = 0x7f020018;
    public static final int emoji_face_1f619 = 0x7f020019;
    public static final int emoji_face_1f61a = 0x7f02001a;
    public static final int emoji_face_1f61b = 0x7f02001b;
    public static final int emoji_face_1f61c = 0x7f02001c;
    public static final int emoji_face_1f61d = 0x7f02001d;
    public static final int emoji_face_1f61e = 0x7f02001e;
    public static final int emoji_face_1f61f = 0x7f02001f;
    public static final int emoji_face_1f620 = 0x7f020020;
    public static final int emoji_face_1f621 = 0x7f020021;
    public static final int emoji_face_1f622 = 0x7f020022;
    public static final int emoji_face_1f623 = 0x7f020023;
    public static final int emoji_face_1f624 = 0x7f020024;
    public static final int emoji_face_1f625 = 0x7f020025;
    public static final int emoji_face_1f626 = 0x7f020026;
    public static final int emoji_face_1f627 = 0x7f020027;
    public static final int emoji_face_1f628 = 0x7f020028;
    public static final int emoji_face_1f629 = 0x7f020029;
    public static final int emoji_face_1f62a = 0x7f02002a;
    public static final int emoji_face_1f62b = 0x7f02002b;
    public static final int emoji_face_1f62c = 0x7f02002c;
    public static final int emoji_face_1f62d = 0x7f02002d;
    public static final int emoji_face_1f62e = 0x7f02002e;
    public static final int emoji_face_1f62f = 0x7f02002f;
    public static final int emoji_face_1f630 = 0x7f020030;
    public static final int emoji_face_1f631 = 0x7f020031;
    public static final int emoji_face_1f632 = 0x7f020032;
    public static final int emoji_face_1f633 = 0x7f020033;
    public static final int emoji_face_1f634 = 0x7f020034;
    public static final int emoji_face_1f635 = 0x7f020035;
    public static final int emoji_face_1f636 = 0x7f020036;
    public static final int emoji_face_1f637 = 0x7f020037;
    public static final int emoji_face_1f638 = 0x7f020038;
    public static final int emoji_face_1f639 = 0x7f020039;
    public static final int emoji_face_1f63a = 0x7f02003a;
    public static final int emoji_face_1f63b = 0x7f02003b;
    public static final int emoji_face_1f63c = 0x7f02003c;
    public static final int emoji_face_1f63d = 0x7f02003d;
    public static final int emoji_face_1f63e = 0x7f02003e;
    public static final int emoji_face_1f63f = 0x7f02003f;
    /**
     * This is the last face entry where that fixed offset holds: 0x1f640 minus 0x1f600 is 0x40,
     * which matches the low bits.
     */
    public static final int emoji_face_1f640 = 0x7f020040;
    /**
     * Names jump from 1f640 to 1f645 while the index only steps from 0x40 to 0x41. From here on,
     * neither the name suffix nor the id can be computed from the other.
     */
    public static final int emoji_face_1f645 = 0x7f020041;
    public static final int emoji_face_1f646 = 0x7f020042;
    public static final int emoji_face_1f647 = 0x7f020043;
    public static final int emoji_face_1f648 = 0x7f020044;
    public static final int emoji_face_1f649 = 0x7f020045;
    public static final int emoji_face_1f64a = 0x7f020046;
    public static final int emoji_face_1f64b = 0x7f020047;
    public static final int emoji_face_1f64c = 0x7f020048;
    public static final int emoji_face_1f64d = 0x7f020049;
    public static final int emoji_face_1f64e = 0x7f02004a;
    /**
     * Ends the face run at 0x4b, 76 entries in all. A new face given the next index, 0x4c, would
     * collide with asr_mic, so a new constant needs a value outside the used block.
     */
    public static final int emoji_face_1f64f = 0x7f02004b;
    
	/**
	 * Sits at 0x4c between the face and dingbat runs and has no hex suffix, so the grouping of
	 * names does not tell where an index falls.
	 */
	public static final int asr_mic = 0x7f02004c;
	/**
	 * The dingbat run covers 0x4d to 0x5f, 19 entries. Suffixes such as 2702, 2705 and 2708 skip
	 * freely while the ids step by one.
	 */
	public static final int dingbat_2702 = 0x7f02004d;
    public static final int dingbat_2705 = 0x7f02004e;
    public static final int dingbat_2708 = 0x7f02004f;
    public static final int dingbat_2709 = 0x7f020050;
    public static final int dingbat_270a = 0x7f020051;
    public static final int dingbat_270b = 0x7f020052;
    public static final int dingbat_270c = 0x7f020053;
    public static final int dingbat_270f = 0x7f020054;
    public static final int dingbat_2714 = 0x7f020055;
    public static final int dingbat_2716 = 0x7f020056;
    public static final int dingbat_2734 = 0x7f020057;
    public static final int dingbat_2744 = 0x7f020058;
    public static final int dingbat_274c = 0x7f020059;
    public static final int dingbat_2753 = 0x7f02005a;
    public static final int dingbat_2755 = 0x7f02005b;
    public static final int dingbat_2764 = 0x7f02005c;
    public static final int dingbat_2795 = 0x7f02005d;
    public static final int dingbat_2796 = 0x7f02005e;
    /**
     * Closes the dingbats at 0x5f. The next group starts at 0x60 with no gap.
     */
    public static final int dingbat_2797 = 0x7f02005f;
	
	/**
	 * The index keeps counting through mixed names, from 0x60 here up to xunfei_smiley at 0x182.
	 */
	public static final int back01 = 0x7f020060;
	public static final int back02 = 0x7f020061;
	public static final int big_mic = 0x7f020062;
	public static final int border = 0x7f020063;
	/**
	 * The three cand_back variants take consecutive ids 0x64, 0x65 and 0x66.
	 */
	public static final int cand_back = 0x7f020064;
	public static final int cand_back_normal = 0x7f020065;
	public static final int cand_back_pressed = 0x7f020066;
	/**
	 * Each plain name and its _press variant sit on adjacent ids: cand_down at 0x67 with 0x68, and
	 * cand_up at 0x69 with 0x6a.
	 */
	public static final int cand_down = 0x7f020067;
	public static final int cand_down_press = 0x7f020068;
	public static final int cand_up = 0x7f020069;
	public static final int cand_up_press = 0x7f02006a;
	public static final int candidate = 0x7f02006b;
	public static final int del = 0x7f02006c;
	public static final int doc = 0x7f02006d;
	public static final int folder = 0x7f02006e;
	/**
	 * The second emoji run starts at 0x6f, right after folder, and fills 0x6f through 0xff: 0xff -
	 * 0x6f + 1 = 145 entries.
	 */
	public static final int emoji_1f400 = 0x7f02006f;
    public static final int emoji_1f401 = 0x7f020070;
    public static final int emoji_1f402 = 0x7f020071;
    public static final int emoji_1f403 = 0x7f020072;
    public static final int emoji_1f404 = 0x7f020073;
    public static final int emoji_1f405 = 0x7f020074;
    public static final int emoji_1f406 = 0x7f020075;
    public static final int emoji_1f407 = 0x7f020076;
    public static final int emoji_1f408 = 0x7f020077;
    public static final int emoji_1f409 = 0x7f020078;
    public static final int emoji_1f40a = 0x7f020079;
    public static final int emoji_1f40b = 0x7f02007a;
    public static final int emoji_1f40c = 0x7f02007b;
    public static final int emoji_1f40d = 0x7f02007c;
    public static final int emoji_1f40e = 0x7f02007d;
    public static final int emoji_1f40f = 0x7f02007e;
    public static final int emoji_1f410 = 0x7f02007f;
    public static final int emoji_1f411 = 0x7f020080;
    public static final int emoji_1f412 = 0x7f020081;
    public static final int emoji_1f413 = 0x7f020082;
    public static final int emoji_1f414 = 0x7f020083;
    public static final int emoji_1f415 = 0x7f020084;
    public static final int emoji_1f416 = 0x7f020085;
    public static final int emoji_1f417 = 0x7f020086;
    public static final int emoji_1f418 = 0x7f020087;
    public static final int emoji_1f419 = 0x7f020088;
    public static final int emoji_1f41a = 0x7f020089;
    public static final int emoji_1f41b = 0x7f02008a;
    public static final int emoji_1f41c = 0x7f02008b;
    public static final int emoji_1f41d = 0x7f02008c;
    public static final int emoji_1f41e = 0x7f02008d;
    public static final int emoji_1f41f = 0x7f02008e;
    public static final int emoji_1f420 = 0x7f02008f;
    public static final int emoji_1f421 = 0x7f020090;
    public static final int emoji_1f422 = 0x7f020091;
    public static final int emoji_1f423 = 0x7f020092;
    public static final int emoji_1f424 = 0x7f020093;
    public static final int emoji_1f425 = 0x7f020094;
    /**
     * There is no constant for 1f426: 1f425 is 0x94 and 1f427 follows at 0x95, so a name left out
     * leaves no hole in the ids.
     */
    public static final int emoji_1f427 = 0x7f020095;
    public static final int emoji_1f428 = 0x7f020096;
    public static final int emoji_1f429 = 0x7f020097;
    public static final int emoji_1f42a = 0x7f020098;
    public static final int emoji_1f42b = 0x7f020099;
    public static final int emoji_1f42c = 0x7f02009a;
    public static final int emoji_1f42d = 0x7f02009b;
    public static final int emoji_1f42e = 0x7f02009c;
    public static final int emoji_1f42f = 0x7f02009d;
    public static final int emoji_1f430 = 0x7f02009e;
    public static final int emoji_1f431 = 0x7f02009f;
    public static final int emoji_1f432 = 0x7f0200a0;
    public static final int emoji_1f433 = 0x7f0200a1;
    public static final int emoji_1f434 = 0x7f0200a2;
    public static final int emoji_1f435 = 0x7f0200a3;
    public static final int emoji_1f436 = 0x7f0200a4;
    public static final int emoji_1f437 = 0x7f0200a5;
    public static final int emoji_1f438 = 0x7f0200a6;
    public static final int emoji_1f439 = 0x7f0200a7;
    public static final int emoji_1f43a = 0x7f0200a8;
    public static final int emoji_1f43b = 0x7f0200a9;
    public static final int emoji_1f43c = 0x7f0200aa;
    public static final int emoji_1f43d = 0x7f0200ab;
    public static final int emoji_1f43e = 0x7f0200ac;
    /**
     * 1f43e is 0xac, and then 1f440 takes 0xad and 1f442 takes 0xae, skipping 1f43f and 1f441
     * without breaking the count.
     */
    public static final int emoji_1f440 = 0x7f0200ad;
    public static final int emoji_1f442 = 0x7f0200ae;
    public static final int emoji_1f443 = 0x7f0200af;
    public static final int emoji_1f444 = 0x7f0200b0;
    public static final int emoji_1f445 = 0x7f0200b1;
    public static final int emoji_1f446 = 0x7f0200b2;
    public static final int emoji_1f447 = 0x7f0200b3;
    public static final int emoji_1f448 = 0x7f0200b4;
    public static final int emoji_1f449 = 0x7f0200b5;
    public static final int emoji_1f44a = 0x7f0200b6;
    public static final int emoji_1f44b = 0x7f0200b7;
    public static final int emoji_1f44c = 0x7f0200b8;
    public static final int emoji_1f44d = 0x7f0200b9;
    public static final int emoji_1f44e = 0x7f0200ba;
    public static final int emoji_1f44f = 0x7f0200bb;
    public static final int emoji_1f450 = 0x7f0200bc;
    /**
     * Names skip nine suffixes, from 1f450 to 1f45a, while the index steps only from 0xbc to 0xbd.
     */
    public static final int emoji_1f45a = 0x7f0200bd;
    public static final int emoji_1f45b = 0x7f0200be;
    public static final int emoji_1f45c = 0x7f0200bf;
    public static final int emoji_1f45d = 0x7f0200c0;
    public static final int emoji_1f45e = 0x7f0200c1;
    public static final int emoji_1f45f = 0x7f0200c2;
    public static final int emoji_1f46a = 0x7f0200c3;
    public static final int emoji_1f46b = 0x7f0200c4;
    public static final int emoji_1f46c = 0x7f0200c5;
    public static final int emoji_1f46d = 0x7f0200c6;
    public static final int emoji_1f46e = 0x7f0200c7;
    public static final int emoji_1f46f = 0x7f0200c8;
    public static final int emoji_1f47a = 0x7f0200c9;
    public static final int emoji_1f47b = 0x7f0200ca;
    public static final int emoji_1f47c = 0x7f0200cb;
    public static final int emoji_1f47d = 0x7f0200cc;
    public static final int emoji_1f47e = 0x7f0200cd;
    public static final int emoji_1f47f = 0x7f0200ce;
    public static final int emoji_1f48a = 0x7f0200cf;
    public static final int emoji_1f48b = 0x7f0200d0;
    public static final int emoji_1f48c = 0x7f0200d1;
    public static final int emoji_1f48d = 0x7f0200d2;
    public static final int emoji_1f48e = 0x7f0200d3;
    public static final int emoji_1f48f = 0x7f0200d4;
    public static final int emoji_1f490 = 0x7f0200d5;
    public static final int emoji_1f491 = 0x7f0200d6;
    public static final int emoji_1f492 = 0x7f0200d7;
    public static final int emoji_1f493 = 0x7f0200d8;
    public static final int emoji_1f494 = 0x7f0200d9;
    public static final int emoji_1f495 = 0x7f0200da;
    public static final int emoji_1f496 = 0x7f0200db;
    public static final int emoji_1f497 = 0x7f0200dc;
    public static final int emoji_1f498 = 0x7f0200dd;
    public static final int emoji_1f499 = 0x7f0200de;
    public static final int emoji_1f49a = 0x7f0200df;
    public static final int emoji_1f49b = 0x7f0200e0;
    public static final int emoji_1f49c = 0x7f0200e1;
    public static final int emoji_1f49d = 0x7f0200e2;
    public static final int emoji_1f49e = 0x7f0200e3;
    public static final int emoji_1f49f = 0x7f0200e4;
    /**
     * Names skip from 1f49f to 1f4af here, and the ids again advance by just one, from 0xe4 to
     * 0xe5.
     */
    public static final int emoji_1f4af = 0x7f0200e5;
    public static final int emoji_1f4b0 = 0x7f0200e6;
    public static final int emoji_1f4b2 = 0x7f0200e7;
    public static final int emoji_1f4b3 = 0x7f0200e8;
    public static final int emoji_1f4b4 = 0x7f0200e9;
    public static final int emoji_1f4b5 = 0x7f0200ea;
    public static final int emoji_1f4b6 = 0x7f0200eb;
    public static final int emoji_1f4b7 = 0x7f0200ec;
    public static final int emoji_1f4b8 = 0x7f0200ed;
    public static final int emoji_1f4b9 = 0x7f0200ee;
    public static final int emoji_1f4bb = 0x7f0200ef;
    public static final int emoji_1f4bc = 0x7f0200f0;
    public static final int emoji_1f4bd = 0x7f0200f1;
    public static final int emoji_1f4be = 0x7f0200f2;
    public static final int emoji_1f4bf = 0x7f0200f3;
    public static final int emoji_1f4c1 = 0x7f0200f4;
    public static final int emoji_1f4c3 = 0x7f0200f5;
    public static final int emoji_1f4c8 = 0x7f0200f6;
    public static final int emoji_1f4c9 = 0x7f0200f7;
    public static final int emoji_1f4ca = 0x7f0200f8;
    public static final int emoji_1f4cb = 0x7f0200f9;
    public static final int emoji_1f4dd = 0x7f0200fa;
    public static final int emoji_1f4de = 0x7f0200fb;
    public static final int emoji_1f4f0 = 0x7f0200fc;
    public static final int emoji_1f4f1 = 0x7f0200fd;
    public static final int emoji_1f4f5 = 0x7f0200fe;
    /**
     * This is the last emoji, at 0xff. The next entry, handwriting, takes 0x100, so the index
     * gains a third hex digit with no gap and no change in the upper bits.
     */
    public static final int emoji_1f4f7 = 0x7f0200ff;
	public static final int handwriting = 0x7f020100;
	public static final int hci_asr_recorder_left_button = 0x7f020101;
	public static final int hci_asr_recorder_right_button = 0x7f020102;
	public static final int hci_bg_asr_recorder = 0x7f020103;
	public static final int hcicloud_asr_logo_gray = 0x7f020104;
	/**
	 * icon through icon6 take seven consecutive ids, 0x105 to 0x10b. The plain name without a
	 * digit comes first.
	 */
	public static final int icon = 0x7f020105;
	public static final int icon1 = 0x7f020106;
	public static final int icon2 = 0x7f020107;
	public static final int icon3 = 0x7f020108;
	public static final int icon4 = 0x7f020109;
	public static final int icon5 = 0x7f02010a;
	public static final int icon6 = 0x7f02010b;
	public static final int img_asr_recorder_error = 0x7f02010c;
	/**
	 * The six immodeic entries run from 0x10d to 0x112 in the order declared.
	 */
	public static final int immodeic_chinese = 0x7f02010d;
	public static final int immodeic_full_alphabet = 0x7f02010e;
	public static final int immodeic_full_kana = 0x7f02010f;
	public static final int immodeic_full_number = 0x7f020110;
	public static final int immodeic_half_alphabet = 0x7f020111;
	public static final int immodeic_half_number = 0x7f020112;
	/**
	 * Each plain key_12key name is followed by its _b partner at the next id, for example
	 * key_12key_left at 0x113 and key_12key_left_b at 0x114. Five such pairs run to 0x11c.
	 */
	public static final int key_12key_left = 0x7f020113;
	public static final int key_12key_left_b = 0x7f020114;
	public static final int key_12key_period_comma = 0x7f020115;
	public static final int key_12key_period_comma_b = 0x7f020116;
	public static final int key_12key_reverse = 0x7f020117;
	public static final int key_12key_reverse_b = 0x7f020118;
	public static final int key_12key_right = 0x7f020119;
	public static final int key_12key_right_b = 0x7f02011a;
	public static final int key_12key_ten = 0x7f02011b;
	public static final int key_12key_ten_b = 0x7f02011c;
	/**
	 * key_cn_mode_change_b at 0x11d has no plain partner, so a _b name does not imply a matching
	 * constant without the suffix.
	 */
	public static final int key_cn_mode_change_b = 0x7f02011d;
	public static final int key_cn_mode_full_num = 0x7f02011e;
	public static final int key_cn_mode_half_alpha = 0x7f02011f;
	public static final int key_cn_mode_half_num = 0x7f020120;
	public static final int key_cn_mode_pinyin = 0x7f020121;
	/**
	 * key_del and key_del_b form an adjacent pair at 0x122 and 0x123, in the same pattern as the
	 * 12-key pairs.
	 */
	public static final int key_del = 0x7f020122;
	public static final int key_del_b = 0x7f020123;
	/**
	 * key_en_mode_change_b at 0x124 also stands without a plain partner.
	 */
	public static final int key_en_mode_change_b = 0x7f020124;
	public static final int key_en_mode_half_alpha = 0x7f020125;
	public static final int key_en_mode_half_num = 0x7f020126;
	public static final int key_enter = 0x7f020127;
	public static final int key_enter_b = 0x7f020128;
	public static final int key_enter_jp = 0x7f020129;
	public static final int key_enter_jp_b = 0x7f02012a;
	/**
	 * key_jp_mode_change_b at 0x12b is likewise the only mode_change entry for its prefix.
	 */
	public static final int key_jp_mode_change_b = 0x7f02012b;
	public static final int key_jp_mode_full_num = 0x7f02012c;
	public static final int key_jp_mode_half_num = 0x7f02012d;
	public static final int key_mode_panel_kbd = 0x7f02012e;
	/**
	 * The _b partner of key_mode_panel_kbd is 0x131, not 0x12f. The two key_mode_panel_kbd_12key
	 * entries sit between them, so a partner is not always the next id.
	 */
	public static final int key_mode_panel_kbd_12key = 0x7f02012f;
	public static final int key_mode_panel_kbd_12key_b = 0x7f020130;
	public static final int key_mode_panel_kbd_b = 0x7f020131;
	public static final int key_qwerty_shift = 0x7f020132;
	public static final int key_qwerty_shift_b = 0x7f020133;
	public static final int key_space = 0x7f020134;
	public static final int key_space_b = 0x7f020135;
	/**
	 * The seven keybg_metal entries run from 0x136 to 0x13c.
	 */
	public static final int keybg_metal = 0x7f020136;
	public static final int keybg_metal_def = 0x7f020137;
	public static final int keybg_metal_p = 0x7f020138;
	public static final int keybg_metal_psftoff = 0x7f020139;
	public static final int keybg_metal_psfton = 0x7f02013a;
	public static final int keybg_metal_sftoff = 0x7f02013b;
	public static final int keybg_metal_sfton = 0x7f02013c;
	/**
	 * The keybg_simple group runs from 0x13d to 0x144, eight entries. It is one longer than the
	 * metal group because keybg_simple_bg has no metal counterpart.
	 */
	public static final int keybg_simple = 0x7f02013d;
	public static final int keybg_simple_bg = 0x7f02013e;
	public static final int keybg_simple_def = 0x7f02013f;
	public static final int keybg_simple_p = 0x7f020140;
	public static final int keybg_simple_psftoff = 0x7f020141;
	public static final int keybg_simple_psfton = 0x7f020142;
	public static final int keybg_simple_sftoff = 0x7f020143;
	public static final int keybg_simple_sfton = 0x7f020144;
	public static final int listview_selected = 0x7f020145;
	public static final int pinyin_keyboard = 0x7f020146;
	/**
	 * The thirteen record_animate frames sit at 0x147 to 0x153, so frame n is 0x7f020146 + n; for
	 * example, frame 07 is 0x7f02014d. This formula holds only while the thirteen stay consecutive
	 * and in this order.
	 */
	public static final int record_animate_01 = 0x7f020147;
	public static final int record_animate_02 = 0x7f020148;
	public static final int record_animate_03 = 0x7f020149;
	public static final int record_animate_04 = 0x7f02014a;
	public static final int record_animate_05 = 0x7f02014b;
	public static final int record_animate_06 = 0x7f02014c;
	public static final int record_animate_07 = 0x7f02014d;
	public static final int record_animate_08 = 0x7f02014e;
	public static final int record_animate_09 = 0x7f02014f;
	public static final int record_animate_10 = 0x7f020150;
	public static final int record_animate_11 = 0x7f020151;
	public static final int record_animate_12 = 0x7f020152;
	public static final int record_animate_13 = 0x7f020153;
	public static final int return1 = 0x7f020154;
	public static final int shape = 0x7f020155;
	public static final int shape1 = 0x7f020156;
	public static final int smiley_faces = 0x7f020157;
	public static final int space = 0x7f020158;
	public static final int switch1 = 0x7f020159;
	public static final int switch2 = 0x7f02015a;
	/**
	 * sym1 to sym4 take 0x15b to 0x15e, symbols takes 0x15f, and symw1 to symw4 follow at 0x160 to
	 * 0x163.
	 */
	public static final int sym1 = 0x7f02015b;
	public static final int sym2 = 0x7f02015c;
	public static final int sym3 = 0x7f02015d;
	public static final int sym4 = 0x7f02015e;
	public static final int symbols = 0x7f02015f;
	public static final int symw1 = 0x7f020160;
	public static final int symw2 = 0x7f020161;
	public static final int symw3 = 0x7f020162;
	public static final int symw4 = 0x7f020163;
	public static final int trans_round_bg = 0x7f020164;
	public static final int tutorial_back = 0x7f020165;
	public static final int uyghur_27_keyboard = 0x7f020166;
	public static final int uyghur_34_keyboard = 0x7f020167;
	public static final int uyghur_mic = 0x7f020168;
	public static final int uyghur_micfocus = 0x7f020169;
	public static final int uyghur_toolbar = 0x7f02016a;
	public static final int uyghur_toolbarfocus = 0x7f02016b;
	/**
	 * The w-prefixed names, plus word_full_space and word_half_space, fill 0x16c through 0x181 in
	 * declaration order.
	 */
	public static final int wdel = 0x7f02016c;
	public static final int wdown = 0x7f02016d;
	public static final int weiwen_toolbar = 0x7f02016e;
	public static final int wface1 = 0x7f02016f;
	public static final int wface2 = 0x7f020170;
	public static final int wfull = 0x7f020171;
	public static final int whalf = 0x7f020172;
	public static final int word_full_space = 0x7f020173;
	public static final int word_half_space = 0x7f020174;
	public static final int wreturn = 0x7f020175;
	public static final int wspace = 0x7f020176;
	public static final int wswitch1 = 0x7f020177;
	public static final int wswitch2 = 0x7f020178;
	/**
	 * No single offset maps the sym family onto the wsym family. sym1 (0x15b) to wsym1 (0x179) is
	 * 0x1e, but symw1 (0x160) to wsymw1 (0x17d) is 0x1d, because wface1 and wface2 fall between
	 * other pairs.
	 */
	public static final int wsym1 = 0x7f020179;
	public static final int wsym2 = 0x7f02017a;
	public static final int wsym3 = 0x7f02017b;
	public static final int wsym4 = 0x7f02017c;
	public static final int wsymw1 = 0x7f02017d;
	public static final int wsymw2 = 0x7f02017e;
	public static final int wsymw3 = 0x7f02017f;
	public static final int wsymw4 = 0x7f020180;
	public static final int wup = 0x7f020181;
	/**
	 * At 0x182, this is the last entry whose id matches its position in declaration order.
	 */
	public static final int xunfei_smiley = 0x7f020182;
	/**
	 * Declaration order no longer follows the index from here. black is 0x187 and white is 0x186,
	 * both above the three btn_hwr ids declared after them.
	 */
	public static final int black = 0x7f020187;
	public static final int white = 0x7f020186;
	/**
	 * The btn_hwr_result trio takes 0x183, 0x184 and 0x185 for normal, pressed and disable, in
	 * that order.
	 */
	public static final int btn_hwr_result_normal = 0x7f020183;
	public static final int btn_hwr_result_pressed = 0x7f020184;
	public static final int btn_hwr_result_disable = 0x7f020185;
	/**
	 * blue at 0x189 is the highest id, and other sits just under it at 0x188. The seven lines from
	 * black to here use each value from 0x183 to 0x189 once, so the block has no hole. The first
	 * value above it that is still free is 0x7f02018a.
	 */
	public static final int blue = 0x7f020189;
	public static final int other = 0x7f020188;
}
