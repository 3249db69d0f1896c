package com.pritara.iGameResortTycoon;

public final class R 
{
	public static final class attr
	{
	}

	public static final class drawable
	{
		public static final int arrow = 0x7f020000;
		public static final int arrow1 = 0x7f020001;
		public static final int arrow2 = 0x7f020002;
		public static final int bar1 = 0x7f020003;
		public static final int bar3 = 0x7f020004;
		public static final int bar4 = 0x7f020005;
		public static final int board = 0x7f020006;
		public static final int board2 = 0x7f020007;
		public static final int board3 = 0x7f020008;
		public static final int board4 = 0x7f020009;
		public static final int btn1 = 0x7f02000a;
		public static final int building_121 = 0x7f02000b;
		public static final int building_122 = 0x7f02000c;
		public static final int building_123 = 0x7f02000d;
		public static final int building_124 = 0x7f02000e;
		public static final int building_125 = 0x7f02000f;
		public static final int building_126 = 0x7f020010;
		public static final int building_127 = 0x7f020011;
		public static final int building_128 = 0x7f020012;
		public static final int building_129 = 0x7f020013;
		public static final int building_130 = 0x7f020014;
		public static final int building_131 = 0x7f020015;
		public static final int building_132 = 0x7f020016;
		public static final int building_133 = 0x7f020017;
		public static final int building_134 = 0x7f020018;
		public static final int building_135 = 0x7f020019;
		public static final int building_136 = 0x7f02001a;
		public static final int building_137 = 0x7f02001b;
		public static final int building_138 = 0x7f02001c;
		public static final int building_139 = 0x7f02001d;
		public static final int building_140 = 0x7f02001e;
		public static final int building_141 = 0x7f02001f;
		public static final int building_142 = 0x7f020020;
		public static final int building_143 = 0x7f020021;
		public static final int building_191 = 0x7f020022;
		public static final int building_192 = 0x7f020023;
		public static final int building_193 = 0x7f020024;
		public static final int building_194 = 0x7f020025;
		public static final int building_195 = 0x7f020026;
		public static final int building_196 = 0x7f020027;
		public static final int building_197 = 0x7f020028;
		public static final int building_198 = 0x7f020029;
		public static final int building_199 = 0x7f02002a;
		public static final int building_200 = 0x7f02002b;
		public static final int building_201 = 0x7f02002c;
		public static final int building_202 = 0x7f02002d;
		public static final int building_203 = 0x7f02002e;
		public static final int building_204 = 0x7f02002f;
		public static final int building_205 = 0x7f020030;
		public static final int building_206 = 0x7f020031;
		public static final int building_207 = 0x7f020032;
		public static final int building_208 = 0x7f020033;
		public static final int building_209 = 0x7f020034;
		public static final int building_210 = 0x7f020035;
		public static final int building_211 = 0x7f020036;
		public static final int building_212 = 0x7f020037;
		public static final int building_213 = 0x7f020038;
		public static final int building_214 = 0x7f020039;
		public static final int building_215 = 0x7f02003a;
		public static final int building_216 = 0x7f02003b;
		public static final int building_217 = 0x7f02003c;
		public static final int building_218 = 0x7f02003d;
		public static final int building_219 = 0x7f02003e;
		public static final int card_1 = 0x7f02003f;
		public static final int card_10 = 0x7f020040;
		public static final int card_11 = 0x7f020041;
		public static final int card_12 = 0x7f020042;
		public static final int card_13 = 0x7f020043;
		public static final int card_14 = 0x7f020044;
		public static final int card_15 = 0x7f020045;
		public static final int card_16 = 0x7f020046;
		public static final int card_17 = 0x7f020047;
		public static final int card_18 = 0x7f020048;
		public static final int card_2 = 0x7f020049;
		public static final int card_20 = 0x7f02004a;
		public static final int card_21 = 0x7f02004b;
		public static final int card_22 = 0x7f02004c;
		public static final int card_23 = 0x7f02004d;
		public static final int card_24 = 0x7f02004e;
		public static final int card_25 = 0x7f02004f;
		public static final int card_26 = 0x7f020050;
		public static final int card_27 = 0x7f020051;
		public static final int card_28 = 0x7f020052;
		public static final int card_3 = 0x7f020053;
		public static final int card_4 = 0x7f020054;
		public static final int card_5 = 0x7f020055;
		public static final int card_6 = 0x7f020056;
		public static final int card_7 = 0x7f020057;
		public static final int card_8 = 0x7f020058;
		public static final int card_9 = 0x7f020059;
		public static final int char1 = 0x7f02005a;
		public static final int char2 = 0x7f02005b;
		public static final int char3 = 0x7f02005c;
		public static final int die = 0x7f02005d;
		public static final int die1 = 0x7f02005e;
		public static final int die2 = 0x7f02005f;
		public static final int end_w = 0x7f020060;
		public static final int face = 0x7f020061;
		public static final int fire = 0x7f020062;
		public static final int gameover = 0x7f020063;
		public static final int icon = 0x7f020064;
		public static final int info5 = 0x7f020065;
		public static final int logo = 0x7f020066;
		public static final int map_1 = 0x7f020067;
		public static final int map_10 = 0x7f020068;
		public static final int map_11 = 0x7f020069;
		public static final int map_12 = 0x7f02006a;
		public static final int map_13 = 0x7f02006b;
		public static final int map_14 = 0x7f02006c;
		public static final int map_15 = 0x7f02006d;
		public static final int map_16 = 0x7f02006e;
		public static final int map_2 = 0x7f02006f;
		public static final int map_21 = 0x7f020070;
		public static final int map_22 = 0x7f020071;
		public static final int map_23 = 0x7f020072;
		public static final int map_24 = 0x7f020073;
		public static final int map_25 = 0x7f020074;
		public static final int map_26 = 0x7f020075;
		public static final int map_27 = 0x7f020076;
		public static final int map_28 = 0x7f020077;
		public static final int map_29 = 0x7f020078;
		public static final int map_3 = 0x7f020079;
		public static final int map_30 = 0x7f02007a;
		public static final int map_31 = 0x7f02007b;
		public static final int map_32 = 0x7f02007c;
		public static final int map_33 = 0x7f02007d;
		public static final int map_34 = 0x7f02007e;
		public static final int map_35 = 0x7f02007f;
		public static final int map_36 = 0x7f020080;
		public static final int map_37 = 0x7f020081;
		public static final int map_38 = 0x7f020082;
		public static final int map_39 = 0x7f020083;
		public static final int map_4 = 0x7f020084;
		public static final int map_40 = 0x7f020085;
		public static final int map_41 = 0x7f020086;
		public static final int map_42 = 0x7f020087;
		public static final int map_43 = 0x7f020088;
		public static final int map_44 = 0x7f020089;
		public static final int map_45 = 0x7f02008a;
		public static final int map_46 = 0x7f02008b;
		public static final int map_47 = 0x7f02008c;
		public static final int map_48 = 0x7f02008d;
		public static final int map_49 = 0x7f02008e;
		public static final int map_5 = 0x7f02008f;
		public static final int map_50 = 0x7f020090;
		public static final int map_51 = 0x7f020091;
		public static final int map_52 = 0x7f020092;
		public static final int map_53 = 0x7f020093;
		public static final int map_54 = 0x7f020094;
		public static final int map_55 = 0x7f020095;
		public static final int map_56 = 0x7f020096;
		public static final int map_57 = 0x7f020097;
		public static final int map_58 = 0x7f020098;
		public static final int map_59 = 0x7f020099;
		public static final int map_6 = 0x7f02009a;
		public static final int map_60 = 0x7f02009b;
		public static final int map_61 = 0x7f02009c;
		public static final int map_62 = 0x7f02009d;
		public static final int map_63 = 0x7f02009e;
		public static final int map_64 = 0x7f02009f;
		public static final int map_65 = 0x7f0200a0;
		public static final int map_66 = 0x7f0200a1;
		public static final int map_67 = 0x7f0200a2;
		public static final int map_68 = 0x7f0200a3;
		public static final int map_7 = 0x7f0200a4;
		public static final int map_8 = 0x7f0200a5;
		public static final int map_9 = 0x7f0200a6;
		public static final int name = 0x7f0200a7;
		public static final int no = 0x7f0200a8;
		public static final int no1 = 0x7f0200a9;
		public static final int no2 = 0x7f0200aa;
		public static final int npc_101 = 0x7f0200ab;
		public static final int npc_102 = 0x7f0200ac;
		public static final int rainbow = 0x7f0200ad;
		public static final int s_building = 0x7f0200ae;
		public static final int select = 0x7f0200af;
		public static final int sound = 0x7f0200b0;
		public static final int splash = 0x7f0200b1;
		public static final int symbol = 0x7f0200b2;
		public static final int view_71 = 0x7f0200b3;
		public static final int view_72 = 0x7f0200b4;
		public static final int view_74 = 0x7f0200b5;
		public static final int view_75 = 0x7f0200b6;
		public static final int view_76 = 0x7f0200b7;
		public static final int view_77 = 0x7f0200b8;
		public static final int view_78 = 0x7f0200b9;
		public static final int view_79 = 0x7f0200ba;
		public static final int view_80 = 0x7f0200bb;
		public static final int view_81 = 0x7f0200bc;
		public static final int view_82 = 0x7f0200bd;
		public static final int view_83 = 0x7f0200be;
		public static final int view_84 = 0x7f0200bf;
		public static final int view_85 = 0x7f0200c0;
		public static final int view_86 = 0x7f0200c1;
		public static final int view_87 = 0x7f0200c2;
		public static final int view_88 = 0x7f0200c3;
		public static final int view_89 = 0x7f0200c4;
		public static final int view_90 = 0x7f0200c5;
		public static final int view_91 = 0x7f0200c6;
		public static final int win1 = 0x7f0200c7;
		public static final int win2 = 0x7f0200c8;
		public static final int word2 = 0x7f0200c9;
		public static final int word3 = 0x7f0200ca;
		public static final int wordm = 0x7f0200cb;
		public static final int wordm_off = 0x7f0200cc;
	}

	public static final class id
	{
		public static final int main = 0x7f060000;
	}

	public static final class layout
	{
		public static final int main = 0x7f030000;
	}

	public static final class raw
	{
		public static final int bg0 = 0x7f040000;
		public static final int bg1 = 0x7f040001;
		public static final int bg2 = 0x7f040002;
		public static final int bg3 = 0x7f040003;
		public static final int menu = 0x7f040004;
		public static final int splash = 0x7f040005;
	}

	public static final class string
	{
		public static final int app_name = 0x7f050001;
		public static final int hello = 0x7f050000;
	}
}
