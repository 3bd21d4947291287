/*
 * Holds fixed Android resource ids for the emojicon views as compile-time constants, grouped into
 * nested classes by kind: styleable data, strings, layouts, views, drawables and attributes. There
 * are no methods and no state; callers read the fields directly by name. Because every int field
 * is a static final field with a literal initializer, javac copies its value into each calling
 * class, so a change made here reaches those callers only after they are recompiled. The one
 * array, Emojicon, pairs with the index constant Emojicon_emojiconSize and repeats the value of
 * AttrIds.emojiconSize, so those three fields must be kept in step.
 */
package com.rockerhieu.emojicon;

/**
 * Lists resource ids used by the emojicon views.
 *
 */
public final class EmojiconResourceIds {

    /**
     * Stylable attributes
     */
	public static final class EmojiconStyleable {
		/**
		 * Holds a single attribute id in the int[] shape that Context.obtainStyledAttributes
		 * takes. Index 0 of the resulting TypedArray then carries this attribute's value. Its one
		 * element is the same literal as AttrIds.emojiconSize, 2130903174, so editing either copy
		 * without the other makes index 0 read a different attribute from the one AttrIds names.
		 * Unlike the int fields in this class, an array field is not a compile-time constant, so
		 * callers read it at run time and do not keep a private copy.
		 */
		public static final int[] Emojicon = { 2130903174 };
		/**
		 * Position of emojiconSize inside the Emojicon array, used as the index argument to
		 * TypedArray getters such as getDimensionPixelSize(index, defValue). The array has one
		 * element, so 0 is its only valid value. A second attribute added to the array would need
		 * its own index constant, numbered by position, for example 1. When the XML does not set
		 * the attribute, TypedArray getters return the default that the caller passes.
		 */
		public static final int Emojicon_emojiconSize = 0;
	}

	/**
	 * Holds one string resource id. Its value, 2131558435, lies far from every id in the other
	 * groups, so no offset from another field reaches it and it has to be used by name.
	 */
	public static final class StringIds {
		/**
		 * If this value is passed to Resources.getString and no string resource in the built app
		 * carries it, the call throws Resources.NotFoundException instead of returning null.
		 */
		public static final int app_name = 2131558435;
	}

	/**
	 * Three layout ids whose values rise by one in the text order of their names: emojicon_grid
	 * 2131361979, emojicon_item 2131361980, emojicons 2131361981. emojicons sorts last because,
	 * after the shared text emojicon, its next character s comes after the underscore in character
	 * order.
	 */
	public static final class LayoutIds {
		/**
		 * When an id is passed to LayoutInflater.inflate, it must match a compiled layout id, or
		 * inflate throws Resources.NotFoundException before any view is built.
		 */
		public static final int emojicon_grid = 2131361979;
		public static final int emojicon_item = 2131361980;
		public static final int emojicons = 2131361981;
	}

	/**
	 * View ids for findViewById lookups. findViewById returns null when no view in the searched
	 * tree carries the id, so a stale value shows up as a null view rather than an exception. The
	 * values rise in the text order of the names, but they do not form one unbroken run.
	 * emojicon_icon is 2131231062 and emojis_backspace is 2131231064, so offsets can only be added
	 * within the runs noted below.
	 */
	public static final class ViewIds {
		/**
		 * The capital E puts this name ahead of every lower-case name in text order. That matches
		 * its value, 2131230724, being the smallest view id, 338 below emojicon_icon at
		 * 2131231062.
		 */
		public static final int Emoji_GridView = 2131230724;
		public static final int emojicon_icon = 2131231062;
		public static final int emojis_backspace = 2131231064;
		/**
		 * emojis_pager, at 2131231065, falls between emojis_backspace and emojis_tab because p
		 * sorts between b and t.
		 */
		public static final int emojis_pager = 2131231065;
		/**
		 * emojis_tab is a prefix of the five numbered tab names, so it sorts just before them and
		 * takes 2131231066, one below emojis_tab_0_people.
		 */
		public static final int emojis_tab = 2131231066;
		/**
		 * The five numbered tab ids, 2131231067 through 2131231071, are consecutive, and the digit
		 * in each name equals its offset from this field. So emojis_tab_0_people + i gives tab i
		 * for i from 0 to 4; for example, 2131231067 + 3 = 2131231070, which is emojis_tab_3_cars.
		 * An i of -1 lands on emojis_tab, and an i of 5 or more gives a value no field here names.
		 */
		public static final int emojis_tab_0_people = 2131231067;
		public static final int emojis_tab_1_nature = 2131231068;
		public static final int emojis_tab_2_objects = 2131231069;
		public static final int emojis_tab_3_cars = 2131231070;
		public static final int emojis_tab_4_punctuation = 2131231071;
	}

	/**
	 * Drawable ids fall into three separate runs. The emoji_ entries form one unbroken sequence of
	 * 844 values, from 2131165366 to 2131166209. ic_launcher, at 2131166272, stands alone. The
	 * orca_ entries form a second unbroken run of 39 values, from 2131166410 to 2131166448. Within
	 * each run, values rise with the names compared as text, so a name's place in sorted order
	 * fixes its distance from the run's first entry.
	 */
	public static final class DrawableIds {
		/**
		 * This field is declared first, but its value is larger than every emoji_ value and
		 * smaller than every orca_ value. Declaration order in this class therefore does not match
		 * value order, and nothing here derives an id from where a field is declared.
		 */
		public static final int ic_launcher = 2131166272;
		/**
		 * This is the first and smallest emoji_ value. For any emoji_ entry, its value minus
		 * 2131165366 is its position in this list, counting from 0. For example, emoji_0030 is
		 * position 1 (2131165367), and emoji_3299, the last, is position 843 (2131166209). The
		 * formula holds only while the run stays unbroken, which every entry down to emoji_3299
		 * satisfies.
		 */
		public static final int emoji_0023 = 2131165366;
		public static final int emoji_0030 = 2131165367;
		public static final int emoji_0031 = 2131165368;
		public static final int emoji_0032 = 2131165369;
		public static final int emoji_0033 = 2131165370;
		public static final int emoji_0034 = 2131165371;
		public static final int emoji_0035 = 2131165372;
		public static final int emoji_0036 = 2131165373;
		public static final int emoji_0037 = 2131165374;
		public static final int emoji_0038 = 2131165375;
		public static final int emoji_0039 = 2131165376;
		/**
		 * The suffix after emoji_ mixes digits and lower-case letters, and digits sort before
		 * letters. So emoji_0039 (2131165376) comes directly before emoji_00a9 (2131165377), since
		 * 3 sorts before a at the third suffix character.
		 */
		public static final int emoji_00a9 = 2131165377;
		public static final int emoji_00ae = 2131165378;
		/**
		 * Suffixes change length here, from four characters to five, yet the order stays textual.
		 * emoji_00ae precedes emoji_1f004 because 0 sorts before 1 in the first suffix character.
		 * That gives 2131165378 and then 2131165379, which is position 13 from the start of the
		 * run.
		 */
		public static final int emoji_1f004 = 2131165379;
		public static final int emoji_1f0cf = 2131165380;
		public static final int emoji_1f170 = 2131165381;
		public static final int emoji_1f171 = 2131165382;
		public static final int emoji_1f17e = 2131165383;
		public static final int emoji_1f17f = 2131165384;
		public static final int emoji_1f18e = 2131165385;
		public static final int emoji_1f191 = 2131165386;
		public static final int emoji_1f192 = 2131165387;
		public static final int emoji_1f193 = 2131165388;
		public static final int emoji_1f194 = 2131165389;
		public static final int emoji_1f195 = 2131165390;
		public static final int emoji_1f196 = 2131165391;
		public static final int emoji_1f197 = 2131165392;
		public static final int emoji_1f198 = 2131165393;
		public static final int emoji_1f199 = 2131165394;
		public static final int emoji_1f19a = 2131165395;
		/**
		 * Names with two suffix groups joined by an underscore hold one id each, just like
		 * single-group names, and take their place by text. emoji_1f19a (2131165395) is followed
		 * by emoji_1f1e8_1f1f3 (2131165396) because 9 sorts before e at the fourth suffix
		 * character.
		 */
		public static final int emoji_1f1e8_1f1f3 = 2131165396;
		public static final int emoji_1f1e9_1f1ea = 2131165397;
		public static final int emoji_1f1ea_1f1f8 = 2131165398;
		public static final int emoji_1f1eb_1f1f7 = 2131165399;
		public static final int emoji_1f1ec_1f1e7 = 2131165400;
		public static final int emoji_1f1ee_1f1f9 = 2131165401;
		public static final int emoji_1f1ef_1f1f5 = 2131165402;
		public static final int emoji_1f1f0_1f1f7 = 2131165403;
		public static final int emoji_1f1f7_1f1fa = 2131165404;
		public static final int emoji_1f1fa_1f1f8 = 2131165405;
		/**
		 * The ten two-group names take 2131165396 through 2131165405. emoji_1f201 follows them at
		 * 2131165406 because, at the third suffix character, 1 in the 1f1 prefix sorts before 2 in
		 * 1f2.
		 */
		public static final int emoji_1f201 = 2131165406;
		public static final int emoji_1f202 = 2131165407;
		public static final int emoji_1f21a = 2131165408;
		public static final int emoji_1f22f = 2131165409;
		public static final int emoji_1f232 = 2131165410;
		public static final int emoji_1f233 = 2131165411;
		public static final int emoji_1f234 = 2131165412;
		public static final int emoji_1f235 = 2131165413;
		public static final int emoji_1f236 = 2131165414;
		public static final int emoji_1f237 = 2131165415;
		public static final int emoji_1f238 = 2131165416;
		public static final int emoji_1f239 = 2131165417;
		public static final int emoji_1f23a = 2131165418;
		public static final int emoji_1f250 = 2131165419;
		public static final int emoji_1f251 = 2131165420;
		public static final int emoji_1f300 = 2131165421;
		public static final int emoji_1f301 = 2131165422;
		public static final int emoji_1f302 = 2131165423;
		public static final int emoji_1f303 = 2131165424;
		public static final int emoji_1f304 = 2131165425;
		public static final int emoji_1f305 = 2131165426;
		public static final int emoji_1f306 = 2131165427;
		public static final int emoji_1f307 = 2131165428;
		public static final int emoji_1f308 = 2131165429;
		public static final int emoji_1f309 = 2131165430;
		public static final int emoji_1f30a = 2131165431;
		public static final int emoji_1f30b = 2131165432;
		public static final int emoji_1f30c = 2131165433;
		public static final int emoji_1f30d = 2131165434;
		public static final int emoji_1f30e = 2131165435;
		public static final int emoji_1f30f = 2131165436;
		public static final int emoji_1f310 = 2131165437;
		public static final int emoji_1f311 = 2131165438;
		public static final int emoji_1f312 = 2131165439;
		public static final int emoji_1f313 = 2131165440;
		public static final int emoji_1f314 = 2131165441;
		public static final int emoji_1f315 = 2131165442;
		public static final int emoji_1f316 = 2131165443;
		public static final int emoji_1f317 = 2131165444;
		public static final int emoji_1f318 = 2131165445;
		public static final int emoji_1f319 = 2131165446;
		public static final int emoji_1f31a = 2131165447;
		public static final int emoji_1f31b = 2131165448;
		public static final int emoji_1f31c = 2131165449;
		public static final int emoji_1f31d = 2131165450;
		public static final int emoji_1f31e = 2131165451;
		public static final int emoji_1f31f = 2131165452;
		public static final int emoji_1f330 = 2131165453;
		public static final int emoji_1f331 = 2131165454;
		public static final int emoji_1f332 = 2131165455;
		public static final int emoji_1f333 = 2131165456;
		public static final int emoji_1f334 = 2131165457;
		public static final int emoji_1f335 = 2131165458;
		/**
		 * Values step by one for each listed name, not for each suffix value. emoji_1f335 is
		 * 2131165458, and the next listed name, emoji_1f337, is 2131165459, so an id cannot be
		 * computed from a name's suffix alone, only from its position in this list.
		 */
		public static final int emoji_1f337 = 2131165459;
		public static final int emoji_1f338 = 2131165460;
		public static final int emoji_1f339 = 2131165461;
		public static final int emoji_1f33a = 2131165462;
		public static final int emoji_1f33b = 2131165463;
		public static final int emoji_1f33c = 2131165464;
		public static final int emoji_1f33d = 2131165465;
		public static final int emoji_1f33e = 2131165466;
		public static final int emoji_1f33f = 2131165467;
		public static final int emoji_1f340 = 2131165468;
		public static final int emoji_1f341 = 2131165469;
		public static final int emoji_1f342 = 2131165470;
		public static final int emoji_1f343 = 2131165471;
		public static final int emoji_1f344 = 2131165472;
		public static final int emoji_1f345 = 2131165473;
		public static final int emoji_1f346 = 2131165474;
		public static final int emoji_1f347 = 2131165475;
		public static final int emoji_1f348 = 2131165476;
		public static final int emoji_1f349 = 2131165477;
		public static final int emoji_1f34a = 2131165478;
		public static final int emoji_1f34b = 2131165479;
		public static final int emoji_1f34c = 2131165480;
		public static final int emoji_1f34d = 2131165481;
		public static final int emoji_1f34e = 2131165482;
		public static final int emoji_1f34f = 2131165483;
		public static final int emoji_1f350 = 2131165484;
		public static final int emoji_1f351 = 2131165485;
		public static final int emoji_1f352 = 2131165486;
		public static final int emoji_1f353 = 2131165487;
		public static final int emoji_1f354 = 2131165488;
		public static final int emoji_1f355 = 2131165489;
		public static final int emoji_1f356 = 2131165490;
		public static final int emoji_1f357 = 2131165491;
		public static final int emoji_1f358 = 2131165492;
		public static final int emoji_1f359 = 2131165493;
		public static final int emoji_1f35a = 2131165494;
		public static final int emoji_1f35b = 2131165495;
		public static final int emoji_1f35c = 2131165496;
		public static final int emoji_1f35d = 2131165497;
		public static final int emoji_1f35e = 2131165498;
		public static final int emoji_1f35f = 2131165499;
		public static final int emoji_1f360 = 2131165500;
		public static final int emoji_1f361 = 2131165501;
		public static final int emoji_1f362 = 2131165502;
		public static final int emoji_1f363 = 2131165503;
		public static final int emoji_1f364 = 2131165504;
		public static final int emoji_1f365 = 2131165505;
		public static final int emoji_1f366 = 2131165506;
		public static final int emoji_1f367 = 2131165507;
		public static final int emoji_1f368 = 2131165508;
		public static final int emoji_1f369 = 2131165509;
		public static final int emoji_1f36a = 2131165510;
		public static final int emoji_1f36b = 2131165511;
		public static final int emoji_1f36c = 2131165512;
		public static final int emoji_1f36d = 2131165513;
		public static final int emoji_1f36e = 2131165514;
		public static final int emoji_1f36f = 2131165515;
		public static final int emoji_1f370 = 2131165516;
		public static final int emoji_1f371 = 2131165517;
		public static final int emoji_1f372 = 2131165518;
		public static final int emoji_1f373 = 2131165519;
		public static final int emoji_1f374 = 2131165520;
		public static final int emoji_1f375 = 2131165521;
		public static final int emoji_1f376 = 2131165522;
		public static final int emoji_1f377 = 2131165523;
		public static final int emoji_1f378 = 2131165524;
		public static final int emoji_1f379 = 2131165525;
		public static final int emoji_1f37a = 2131165526;
		public static final int emoji_1f37b = 2131165527;
		public static final int emoji_1f37c = 2131165528;
		/**
		 * Position check in the middle of the run: emoji_1f380 is the 164th emoji_ name, position
		 * 163, and 2131165366 + 163 = 2131165529, which matches its literal. A check like this
		 * that fails would show that the run is no longer unbroken at that point.
		 */
		public static final int emoji_1f380 = 2131165529;
		public static final int emoji_1f381 = 2131165530;
		public static final int emoji_1f382 = 2131165531;
		public static final int emoji_1f383 = 2131165532;
		public static final int emoji_1f384 = 2131165533;
		public static final int emoji_1f385 = 2131165534;
		public static final int emoji_1f386 = 2131165535;
		public static final int emoji_1f387 = 2131165536;
		public static final int emoji_1f388 = 2131165537;
		public static final int emoji_1f389 = 2131165538;
		public static final int emoji_1f38a = 2131165539;
		public static final int emoji_1f38b = 2131165540;
		public static final int emoji_1f38c = 2131165541;
		public static final int emoji_1f38d = 2131165542;
		public static final int emoji_1f38e = 2131165543;
		public static final int emoji_1f38f = 2131165544;
		public static final int emoji_1f390 = 2131165545;
		public static final int emoji_1f391 = 2131165546;
		public static final int emoji_1f392 = 2131165547;
		public static final int emoji_1f393 = 2131165548;
		public static final int emoji_1f3a0 = 2131165549;
		public static final int emoji_1f3a1 = 2131165550;
		public static final int emoji_1f3a2 = 2131165551;
		public static final int emoji_1f3a3 = 2131165552;
		public static final int emoji_1f3a4 = 2131165553;
		public static final int emoji_1f3a5 = 2131165554;
		public static final int emoji_1f3a6 = 2131165555;
		public static final int emoji_1f3a7 = 2131165556;
		public static final int emoji_1f3a8 = 2131165557;
		public static final int emoji_1f3a9 = 2131165558;
		public static final int emoji_1f3aa = 2131165559;
		public static final int emoji_1f3ab = 2131165560;
		public static final int emoji_1f3ac = 2131165561;
		public static final int emoji_1f3ad = 2131165562;
		public static final int emoji_1f3ae = 2131165563;
		public static final int emoji_1f3af = 2131165564;
		public static final int emoji_1f3b0 = 2131165565;
		public static final int emoji_1f3b1 = 2131165566;
		public static final int emoji_1f3b2 = 2131165567;
		public static final int emoji_1f3b3 = 2131165568;
		public static final int emoji_1f3b4 = 2131165569;
		public static final int emoji_1f3b5 = 2131165570;
		public static final int emoji_1f3b6 = 2131165571;
		public static final int emoji_1f3b7 = 2131165572;
		public static final int emoji_1f3b8 = 2131165573;
		public static final int emoji_1f3b9 = 2131165574;
		public static final int emoji_1f3ba = 2131165575;
		public static final int emoji_1f3bb = 2131165576;
		public static final int emoji_1f3bc = 2131165577;
		public static final int emoji_1f3bd = 2131165578;
		public static final int emoji_1f3be = 2131165579;
		public static final int emoji_1f3bf = 2131165580;
		public static final int emoji_1f3c0 = 2131165581;
		public static final int emoji_1f3c1 = 2131165582;
		public static final int emoji_1f3c2 = 2131165583;
		public static final int emoji_1f3c3 = 2131165584;
		public static final int emoji_1f3c4 = 2131165585;
		public static final int emoji_1f3c6 = 2131165586;
		public static final int emoji_1f3c7 = 2131165587;
		public static final int emoji_1f3c8 = 2131165588;
		public static final int emoji_1f3c9 = 2131165589;
		public static final int emoji_1f3ca = 2131165590;
		public static final int emoji_1f3e0 = 2131165591;
		public static final int emoji_1f3e1 = 2131165592;
		public static final int emoji_1f3e2 = 2131165593;
		public static final int emoji_1f3e3 = 2131165594;
		public static final int emoji_1f3e4 = 2131165595;
		public static final int emoji_1f3e5 = 2131165596;
		public static final int emoji_1f3e6 = 2131165597;
		public static final int emoji_1f3e7 = 2131165598;
		public static final int emoji_1f3e8 = 2131165599;
		public static final int emoji_1f3e9 = 2131165600;
		public static final int emoji_1f3ea = 2131165601;
		public static final int emoji_1f3eb = 2131165602;
		public static final int emoji_1f3ec = 2131165603;
		public static final int emoji_1f3ed = 2131165604;
		public static final int emoji_1f3ee = 2131165605;
		public static final int emoji_1f3ef = 2131165606;
		public static final int emoji_1f3f0 = 2131165607;
		/**
		 * Sorted names that share a prefix sit next to each other, so each such block occupies one
		 * contiguous range of values. emoji_1f3f0, at 2131165607, is the last name beginning 1f3,
		 * and emoji_1f400, at 2131165608, is the first beginning 1f4.
		 */
		public static final int emoji_1f400 = 2131165608;
		public static final int emoji_1f401 = 2131165609;
		public static final int emoji_1f402 = 2131165610;
		public static final int emoji_1f403 = 2131165611;
		public static final int emoji_1f404 = 2131165612;
		public static final int emoji_1f405 = 2131165613;
		public static final int emoji_1f406 = 2131165614;
		public static final int emoji_1f407 = 2131165615;
		public static final int emoji_1f408 = 2131165616;
		public static final int emoji_1f409 = 2131165617;
		public static final int emoji_1f40a = 2131165618;
		public static final int emoji_1f40b = 2131165619;
		public static final int emoji_1f40c = 2131165620;
		public static final int emoji_1f40d = 2131165621;
		public static final int emoji_1f40e = 2131165622;
		public static final int emoji_1f40f = 2131165623;
		public static final int emoji_1f410 = 2131165624;
		public static final int emoji_1f411 = 2131165625;
		public static final int emoji_1f412 = 2131165626;
		public static final int emoji_1f413 = 2131165627;
		public static final int emoji_1f414 = 2131165628;
		public static final int emoji_1f415 = 2131165629;
		public static final int emoji_1f416 = 2131165630;
		public static final int emoji_1f417 = 2131165631;
		public static final int emoji_1f418 = 2131165632;
		public static final int emoji_1f419 = 2131165633;
		public static final int emoji_1f41a = 2131165634;
		public static final int emoji_1f41b = 2131165635;
		public static final int emoji_1f41c = 2131165636;
		public static final int emoji_1f41d = 2131165637;
		public static final int emoji_1f41e = 2131165638;
		public static final int emoji_1f41f = 2131165639;
		public static final int emoji_1f420 = 2131165640;
		public static final int emoji_1f421 = 2131165641;
		public static final int emoji_1f422 = 2131165642;
		public static final int emoji_1f423 = 2131165643;
		public static final int emoji_1f424 = 2131165644;
		public static final int emoji_1f425 = 2131165645;
		public static final int emoji_1f426 = 2131165646;
		public static final int emoji_1f427 = 2131165647;
		public static final int emoji_1f428 = 2131165648;
		public static final int emoji_1f429 = 2131165649;
		public static final int emoji_1f42a = 2131165650;
		public static final int emoji_1f42b = 2131165651;
		public static final int emoji_1f42c = 2131165652;
		public static final int emoji_1f42d = 2131165653;
		public static final int emoji_1f42e = 2131165654;
		public static final int emoji_1f42f = 2131165655;
		public static final int emoji_1f430 = 2131165656;
		public static final int emoji_1f431 = 2131165657;
		public static final int emoji_1f432 = 2131165658;
		public static final int emoji_1f433 = 2131165659;
		public static final int emoji_1f434 = 2131165660;
		public static final int emoji_1f435 = 2131165661;
		public static final int emoji_1f436 = 2131165662;
		public static final int emoji_1f437 = 2131165663;
		public static final int emoji_1f438 = 2131165664;
		public static final int emoji_1f439 = 2131165665;
		public static final int emoji_1f43a = 2131165666;
		public static final int emoji_1f43b = 2131165667;
		public static final int emoji_1f43c = 2131165668;
		public static final int emoji_1f43d = 2131165669;
		public static final int emoji_1f43e = 2131165670;
		public static final int emoji_1f440 = 2131165671;
		public static final int emoji_1f442 = 2131165672;
		public static final int emoji_1f443 = 2131165673;
		public static final int emoji_1f444 = 2131165674;
		public static final int emoji_1f445 = 2131165675;
		public static final int emoji_1f446 = 2131165676;
		public static final int emoji_1f447 = 2131165677;
		public static final int emoji_1f448 = 2131165678;
		public static final int emoji_1f449 = 2131165679;
		public static final int emoji_1f44a = 2131165680;
		public static final int emoji_1f44b = 2131165681;
		public static final int emoji_1f44c = 2131165682;
		public static final int emoji_1f44d = 2131165683;
		public static final int emoji_1f44e = 2131165684;
		public static final int emoji_1f44f = 2131165685;
		public static final int emoji_1f450 = 2131165686;
		public static final int emoji_1f451 = 2131165687;
		public static final int emoji_1f452 = 2131165688;
		public static final int emoji_1f453 = 2131165689;
		public static final int emoji_1f454 = 2131165690;
		public static final int emoji_1f455 = 2131165691;
		public static final int emoji_1f456 = 2131165692;
		public static final int emoji_1f457 = 2131165693;
		public static final int emoji_1f458 = 2131165694;
		public static final int emoji_1f459 = 2131165695;
		public static final int emoji_1f45a = 2131165696;
		public static final int emoji_1f45b = 2131165697;
		public static final int emoji_1f45c = 2131165698;
		public static final int emoji_1f45d = 2131165699;
		public static final int emoji_1f45e = 2131165700;
		public static final int emoji_1f45f = 2131165701;
		public static final int emoji_1f460 = 2131165702;
		public static final int emoji_1f461 = 2131165703;
		public static final int emoji_1f462 = 2131165704;
		public static final int emoji_1f463 = 2131165705;
		public static final int emoji_1f464 = 2131165706;
		public static final int emoji_1f465 = 2131165707;
		public static final int emoji_1f466 = 2131165708;
		public static final int emoji_1f467 = 2131165709;
		public static final int emoji_1f468 = 2131165710;
		public static final int emoji_1f469 = 2131165711;
		public static final int emoji_1f46a = 2131165712;
		public static final int emoji_1f46b = 2131165713;
		public static final int emoji_1f46c = 2131165714;
		public static final int emoji_1f46d = 2131165715;
		public static final int emoji_1f46e = 2131165716;
		public static final int emoji_1f46f = 2131165717;
		public static final int emoji_1f470 = 2131165718;
		public static final int emoji_1f471 = 2131165719;
		public static final int emoji_1f472 = 2131165720;
		public static final int emoji_1f473 = 2131165721;
		public static final int emoji_1f474 = 2131165722;
		public static final int emoji_1f475 = 2131165723;
		public static final int emoji_1f476 = 2131165724;
		public static final int emoji_1f477 = 2131165725;
		public static final int emoji_1f478 = 2131165726;
		public static final int emoji_1f479 = 2131165727;
		public static final int emoji_1f47a = 2131165728;
		public static final int emoji_1f47b = 2131165729;
		public static final int emoji_1f47c = 2131165730;
		public static final int emoji_1f47d = 2131165731;
		public static final int emoji_1f47e = 2131165732;
		public static final int emoji_1f47f = 2131165733;
		public static final int emoji_1f480 = 2131165734;
		public static final int emoji_1f481 = 2131165735;
		public static final int emoji_1f482 = 2131165736;
		public static final int emoji_1f483 = 2131165737;
		public static final int emoji_1f484 = 2131165738;
		public static final int emoji_1f485 = 2131165739;
		public static final int emoji_1f486 = 2131165740;
		public static final int emoji_1f487 = 2131165741;
		public static final int emoji_1f488 = 2131165742;
		public static final int emoji_1f489 = 2131165743;
		public static final int emoji_1f48a = 2131165744;
		public static final int emoji_1f48b = 2131165745;
		public static final int emoji_1f48c = 2131165746;
		public static final int emoji_1f48d = 2131165747;
		public static final int emoji_1f48e = 2131165748;
		public static final int emoji_1f48f = 2131165749;
		public static final int emoji_1f490 = 2131165750;
		public static final int emoji_1f491 = 2131165751;
		public static final int emoji_1f492 = 2131165752;
		public static final int emoji_1f493 = 2131165753;
		public static final int emoji_1f494 = 2131165754;
		public static final int emoji_1f495 = 2131165755;
		public static final int emoji_1f496 = 2131165756;
		public static final int emoji_1f497 = 2131165757;
		public static final int emoji_1f498 = 2131165758;
		public static final int emoji_1f499 = 2131165759;
		public static final int emoji_1f49a = 2131165760;
		public static final int emoji_1f49b = 2131165761;
		public static final int emoji_1f49c = 2131165762;
		public static final int emoji_1f49d = 2131165763;
		public static final int emoji_1f49e = 2131165764;
		public static final int emoji_1f49f = 2131165765;
		public static final int emoji_1f4a0 = 2131165766;
		public static final int emoji_1f4a1 = 2131165767;
		public static final int emoji_1f4a2 = 2131165768;
		public static final int emoji_1f4a3 = 2131165769;
		public static final int emoji_1f4a4 = 2131165770;
		public static final int emoji_1f4a5 = 2131165771;
		public static final int emoji_1f4a6 = 2131165772;
		public static final int emoji_1f4a7 = 2131165773;
		public static final int emoji_1f4a8 = 2131165774;
		public static final int emoji_1f4a9 = 2131165775;
		public static final int emoji_1f4aa = 2131165776;
		public static final int emoji_1f4ab = 2131165777;
		public static final int emoji_1f4ac = 2131165778;
		public static final int emoji_1f4ad = 2131165779;
		public static final int emoji_1f4ae = 2131165780;
		public static final int emoji_1f4af = 2131165781;
		public static final int emoji_1f4b0 = 2131165782;
		public static final int emoji_1f4b1 = 2131165783;
		public static final int emoji_1f4b2 = 2131165784;
		public static final int emoji_1f4b3 = 2131165785;
		public static final int emoji_1f4b4 = 2131165786;
		public static final int emoji_1f4b5 = 2131165787;
		public static final int emoji_1f4b6 = 2131165788;
		public static final int emoji_1f4b7 = 2131165789;
		public static final int emoji_1f4b8 = 2131165790;
		public static final int emoji_1f4b9 = 2131165791;
		public static final int emoji_1f4ba = 2131165792;
		public static final int emoji_1f4bb = 2131165793;
		public static final int emoji_1f4bc = 2131165794;
		public static final int emoji_1f4bd = 2131165795;
		public static final int emoji_1f4be = 2131165796;
		public static final int emoji_1f4bf = 2131165797;
		public static final int emoji_1f4c0 = 2131165798;
		public static final int emoji_1f4c1 = 2131165799;
		public static final int emoji_1f4c2 = 2131165800;
		public static final int emoji_1f4c3 = 2131165801;
		public static final int emoji_1f4c4 = 2131165802;
		public static final int emoji_1f4c5 = 2131165803;
		public static final int emoji_1f4c6 = 2131165804;
		public static final int emoji_1f4c7 = 2131165805;
		public static final int emoji_1f4c8 = 2131165806;
		public static final int emoji_1f4c9 = 2131165807;
		public static final int emoji_1f4ca = 2131165808;
		public static final int emoji_1f4cb = 2131165809;
		public static final int emoji_1f4cc = 2131165810;
		public static final int emoji_1f4cd = 2131165811;
		public static final int emoji_1f4ce = 2131165812;
		public static final int emoji_1f4cf = 2131165813;
		public static final int emoji_1f4d0 = 2131165814;
		public static final int emoji_1f4d1 = 2131165815;
		public static final int emoji_1f4d2 = 2131165816;
		public static final int emoji_1f4d3 = 2131165817;
		public static final int emoji_1f4d4 = 2131165818;
		public static final int emoji_1f4d5 = 2131165819;
		public static final int emoji_1f4d6 = 2131165820;
		public static final int emoji_1f4d7 = 2131165821;
		public static final int emoji_1f4d8 = 2131165822;
		public static final int emoji_1f4d9 = 2131165823;
		public static final int emoji_1f4da = 2131165824;
		public static final int emoji_1f4db = 2131165825;
		public static final int emoji_1f4dc = 2131165826;
		public static final int emoji_1f4dd = 2131165827;
		public static final int emoji_1f4de = 2131165828;
		public static final int emoji_1f4df = 2131165829;
		public static final int emoji_1f4e0 = 2131165830;
		public static final int emoji_1f4e1 = 2131165831;
		public static final int emoji_1f4e2 = 2131165832;
		public static final int emoji_1f4e3 = 2131165833;
		public static final int emoji_1f4e4 = 2131165834;
		public static final int emoji_1f4e5 = 2131165835;
		public static final int emoji_1f4e6 = 2131165836;
		public static final int emoji_1f4e7 = 2131165837;
		public static final int emoji_1f4e8 = 2131165838;
		public static final int emoji_1f4e9 = 2131165839;
		public static final int emoji_1f4ea = 2131165840;
		public static final int emoji_1f4eb = 2131165841;
		public static final int emoji_1f4ec = 2131165842;
		public static final int emoji_1f4ed = 2131165843;
		public static final int emoji_1f4ee = 2131165844;
		public static final int emoji_1f4ef = 2131165845;
		public static final int emoji_1f4f0 = 2131165846;
		public static final int emoji_1f4f1 = 2131165847;
		public static final int emoji_1f4f2 = 2131165848;
		public static final int emoji_1f4f3 = 2131165849;
		public static final int emoji_1f4f4 = 2131165850;
		public static final int emoji_1f4f5 = 2131165851;
		public static final int emoji_1f4f6 = 2131165852;
		public static final int emoji_1f4f7 = 2131165853;
		public static final int emoji_1f4f9 = 2131165854;
		public static final int emoji_1f4fa = 2131165855;
		public static final int emoji_1f4fb = 2131165856;
		public static final int emoji_1f4fc = 2131165857;
		public static final int emoji_1f500 = 2131165858;
		public static final int emoji_1f501 = 2131165859;
		public static final int emoji_1f502 = 2131165860;
		public static final int emoji_1f503 = 2131165861;
		public static final int emoji_1f504 = 2131165862;
		public static final int emoji_1f505 = 2131165863;
		public static final int emoji_1f506 = 2131165864;
		public static final int emoji_1f507 = 2131165865;
		public static final int emoji_1f508 = 2131165866;
		public static final int emoji_1f509 = 2131165867;
		public static final int emoji_1f50a = 2131165868;
		public static final int emoji_1f50b = 2131165869;
		public static final int emoji_1f50c = 2131165870;
		public static final int emoji_1f50d = 2131165871;
		public static final int emoji_1f50e = 2131165872;
		public static final int emoji_1f50f = 2131165873;
		public static final int emoji_1f510 = 2131165874;
		public static final int emoji_1f511 = 2131165875;
		public static final int emoji_1f512 = 2131165876;
		public static final int emoji_1f513 = 2131165877;
		public static final int emoji_1f514 = 2131165878;
		public static final int emoji_1f515 = 2131165879;
		public static final int emoji_1f516 = 2131165880;
		public static final int emoji_1f517 = 2131165881;
		public static final int emoji_1f518 = 2131165882;
		public static final int emoji_1f519 = 2131165883;
		public static final int emoji_1f51a = 2131165884;
		public static final int emoji_1f51b = 2131165885;
		public static final int emoji_1f51c = 2131165886;
		public static final int emoji_1f51d = 2131165887;
		public static final int emoji_1f51e = 2131165888;
		public static final int emoji_1f51f = 2131165889;
		public static final int emoji_1f520 = 2131165890;
		public static final int emoji_1f521 = 2131165891;
		public static final int emoji_1f522 = 2131165892;
		public static final int emoji_1f523 = 2131165893;
		public static final int emoji_1f524 = 2131165894;
		public static final int emoji_1f525 = 2131165895;
		public static final int emoji_1f526 = 2131165896;
		public static final int emoji_1f527 = 2131165897;
		public static final int emoji_1f528 = 2131165898;
		public static final int emoji_1f529 = 2131165899;
		public static final int emoji_1f52a = 2131165900;
		public static final int emoji_1f52b = 2131165901;
		public static final int emoji_1f52c = 2131165902;
		public static final int emoji_1f52d = 2131165903;
		public static final int emoji_1f52e = 2131165904;
		public static final int emoji_1f52f = 2131165905;
		public static final int emoji_1f530 = 2131165906;
		public static final int emoji_1f531 = 2131165907;
		public static final int emoji_1f532 = 2131165908;
		public static final int emoji_1f533 = 2131165909;
		public static final int emoji_1f534 = 2131165910;
		public static final int emoji_1f535 = 2131165911;
		public static final int emoji_1f536 = 2131165912;
		public static final int emoji_1f537 = 2131165913;
		public static final int emoji_1f538 = 2131165914;
		public static final int emoji_1f539 = 2131165915;
		public static final int emoji_1f53a = 2131165916;
		public static final int emoji_1f53b = 2131165917;
		public static final int emoji_1f53c = 2131165918;
		public static final int emoji_1f53d = 2131165919;
		public static final int emoji_1f550 = 2131165920;
		public static final int emoji_1f551 = 2131165921;
		public static final int emoji_1f552 = 2131165922;
		public static final int emoji_1f553 = 2131165923;
		public static final int emoji_1f554 = 2131165924;
		public static final int emoji_1f555 = 2131165925;
		public static final int emoji_1f556 = 2131165926;
		public static final int emoji_1f557 = 2131165927;
		public static final int emoji_1f558 = 2131165928;
		public static final int emoji_1f559 = 2131165929;
		public static final int emoji_1f55a = 2131165930;
		public static final int emoji_1f55b = 2131165931;
		public static final int emoji_1f55c = 2131165932;
		public static final int emoji_1f55d = 2131165933;
		public static final int emoji_1f55e = 2131165934;
		public static final int emoji_1f55f = 2131165935;
		public static final int emoji_1f560 = 2131165936;
		public static final int emoji_1f561 = 2131165937;
		public static final int emoji_1f562 = 2131165938;
		public static final int emoji_1f563 = 2131165939;
		public static final int emoji_1f564 = 2131165940;
		public static final int emoji_1f565 = 2131165941;
		public static final int emoji_1f566 = 2131165942;
		public static final int emoji_1f567 = 2131165943;
		public static final int emoji_1f5fb = 2131165944;
		public static final int emoji_1f5fc = 2131165945;
		public static final int emoji_1f5fd = 2131165946;
		public static final int emoji_1f5fe = 2131165947;
		public static final int emoji_1f5ff = 2131165948;
		/**
		 * Every id in this class is a positive int below Integer.MAX_VALUE (2147483647). Sums
		 * within a run therefore stay in range; for example, emoji_1f600 is position 583, and
		 * 2131165366 + 583 = 2131165949 with no overflow.
		 */
		public static final int emoji_1f600 = 2131165949;
		public static final int emoji_1f601 = 2131165950;
		public static final int emoji_1f602 = 2131165951;
		public static final int emoji_1f603 = 2131165952;
		public static final int emoji_1f604 = 2131165953;
		public static final int emoji_1f605 = 2131165954;
		public static final int emoji_1f606 = 2131165955;
		public static final int emoji_1f607 = 2131165956;
		public static final int emoji_1f608 = 2131165957;
		public static final int emoji_1f609 = 2131165958;
		public static final int emoji_1f60a = 2131165959;
		public static final int emoji_1f60b = 2131165960;
		public static final int emoji_1f60c = 2131165961;
		public static final int emoji_1f60d = 2131165962;
		public static final int emoji_1f60e = 2131165963;
		public static final int emoji_1f60f = 2131165964;
		public static final int emoji_1f610 = 2131165965;
		public static final int emoji_1f611 = 2131165966;
		public static final int emoji_1f612 = 2131165967;
		public static final int emoji_1f613 = 2131165968;
		public static final int emoji_1f614 = 2131165969;
		public static final int emoji_1f615 = 2131165970;
		public static final int emoji_1f616 = 2131165971;
		public static final int emoji_1f617 = 2131165972;
		public static final int emoji_1f618 = 2131165973;
		public static final int emoji_1f619 = 2131165974;
		public static final int emoji_1f61a = 2131165975;
		public static final int emoji_1f61b = 2131165976;
		public static final int emoji_1f61c = 2131165977;
		public static final int emoji_1f61d = 2131165978;
		public static final int emoji_1f61e = 2131165979;
		public static final int emoji_1f61f = 2131165980;
		public static final int emoji_1f620 = 2131165981;
		public static final int emoji_1f621 = 2131165982;
		public static final int emoji_1f622 = 2131165983;
		public static final int emoji_1f623 = 2131165984;
		public static final int emoji_1f624 = 2131165985;
		public static final int emoji_1f625 = 2131165986;
		public static final int emoji_1f626 = 2131165987;
		public static final int emoji_1f627 = 2131165988;
		public static final int emoji_1f628 = 2131165989;
		public static final int emoji_1f629 = 2131165990;
		public static final int emoji_1f62a = 2131165991;
		public static final int emoji_1f62b = 2131165992;
		public static final int emoji_1f62c = 2131165993;
		public static final int emoji_1f62d = 2131165994;
		public static final int emoji_1f62e = 2131165995;
		public static final int emoji_1f62f = 2131165996;
		public static final int emoji_1f630 = 2131165997;
		public static final int emoji_1f631 = 2131165998;
		public static final int emoji_1f632 = 2131165999;
		public static final int emoji_1f633 = 2131166000;
		public static final int emoji_1f634 = 2131166001;
		public static final int emoji_1f635 = 2131166002;
		public static final int emoji_1f636 = 2131166003;
		public static final int emoji_1f637 = 2131166004;
		public static final int emoji_1f638 = 2131166005;
		public static final int emoji_1f639 = 2131166006;
		public static final int emoji_1f63a = 2131166007;
		public static final int emoji_1f63b = 2131166008;
		public static final int emoji_1f63c = 2131166009;
		public static final int emoji_1f63d = 2131166010;
		public static final int emoji_1f63e = 2131166011;
		public static final int emoji_1f63f = 2131166012;
		public static final int emoji_1f640 = 2131166013;
		public static final int emoji_1f645 = 2131166014;
		public static final int emoji_1f646 = 2131166015;
		public static final int emoji_1f647 = 2131166016;
		public static final int emoji_1f648 = 2131166017;
		public static final int emoji_1f649 = 2131166018;
		public static final int emoji_1f64a = 2131166019;
		public static final int emoji_1f64b = 2131166020;
		public static final int emoji_1f64c = 2131166021;
		public static final int emoji_1f64d = 2131166022;
		public static final int emoji_1f64e = 2131166023;
		public static final int emoji_1f64f = 2131166024;
		/**
		 * The names whose suffix begins 1f6 run from emoji_1f600 at 2131165949 to emoji_1f6c5 at
		 * 2131166094. That makes 146 consecutive values, with this entry, 2131166025, partway
		 * through them.
		 */
		public static final int emoji_1f680 = 2131166025;
		public static final int emoji_1f681 = 2131166026;
		public static final int emoji_1f682 = 2131166027;
		public static final int emoji_1f683 = 2131166028;
		public static final int emoji_1f684 = 2131166029;
		public static final int emoji_1f685 = 2131166030;
		public static final int emoji_1f686 = 2131166031;
		public static final int emoji_1f687 = 2131166032;
		public static final int emoji_1f688 = 2131166033;
		public static final int emoji_1f689 = 2131166034;
		public static final int emoji_1f68a = 2131166035;
		public static final int emoji_1f68b = 2131166036;
		public static final int emoji_1f68c = 2131166037;
		public static final int emoji_1f68d = 2131166038;
		public static final int emoji_1f68e = 2131166039;
		public static final int emoji_1f68f = 2131166040;
		public static final int emoji_1f690 = 2131166041;
		public static final int emoji_1f691 = 2131166042;
		public static final int emoji_1f692 = 2131166043;
		public static final int emoji_1f693 = 2131166044;
		public static final int emoji_1f694 = 2131166045;
		public static final int emoji_1f695 = 2131166046;
		public static final int emoji_1f696 = 2131166047;
		public static final int emoji_1f697 = 2131166048;
		public static final int emoji_1f698 = 2131166049;
		public static final int emoji_1f699 = 2131166050;
		public static final int emoji_1f69a = 2131166051;
		public static final int emoji_1f69b = 2131166052;
		public static final int emoji_1f69c = 2131166053;
		public static final int emoji_1f69d = 2131166054;
		public static final int emoji_1f69e = 2131166055;
		public static final int emoji_1f69f = 2131166056;
		public static final int emoji_1f6a0 = 2131166057;
		public static final int emoji_1f6a1 = 2131166058;
		public static final int emoji_1f6a2 = 2131166059;
		public static final int emoji_1f6a3 = 2131166060;
		public static final int emoji_1f6a4 = 2131166061;
		public static final int emoji_1f6a5 = 2131166062;
		public static final int emoji_1f6a6 = 2131166063;
		public static final int emoji_1f6a7 = 2131166064;
		public static final int emoji_1f6a8 = 2131166065;
		public static final int emoji_1f6a9 = 2131166066;
		public static final int emoji_1f6aa = 2131166067;
		public static final int emoji_1f6ab = 2131166068;
		public static final int emoji_1f6ac = 2131166069;
		public static final int emoji_1f6ad = 2131166070;
		public static final int emoji_1f6ae = 2131166071;
		public static final int emoji_1f6af = 2131166072;
		public static final int emoji_1f6b0 = 2131166073;
		public static final int emoji_1f6b1 = 2131166074;
		public static final int emoji_1f6b2 = 2131166075;
		public static final int emoji_1f6b3 = 2131166076;
		public static final int emoji_1f6b4 = 2131166077;
		public static final int emoji_1f6b5 = 2131166078;
		public static final int emoji_1f6b6 = 2131166079;
		public static final int emoji_1f6b7 = 2131166080;
		public static final int emoji_1f6b8 = 2131166081;
		public static final int emoji_1f6b9 = 2131166082;
		public static final int emoji_1f6ba = 2131166083;
		public static final int emoji_1f6bb = 2131166084;
		public static final int emoji_1f6bc = 2131166085;
		public static final int emoji_1f6bd = 2131166086;
		public static final int emoji_1f6be = 2131166087;
		public static final int emoji_1f6bf = 2131166088;
		public static final int emoji_1f6c0 = 2131166089;
		public static final int emoji_1f6c1 = 2131166090;
		public static final int emoji_1f6c2 = 2131166091;
		public static final int emoji_1f6c3 = 2131166092;
		public static final int emoji_1f6c4 = 2131166093;
		public static final int emoji_1f6c5 = 2131166094;
		/**
		 * Order follows the names as text, not the numeric size of the suffix. Read as
		 * hexadecimal, 203c is smaller than 1f6c5, yet emoji_203c comes after emoji_1f6c5 because
		 * 2 sorts after 1 in the first character. Its value, 2131166095, is therefore one above
		 * 2131166094, and sorting these fields numerically by suffix would not reproduce value
		 * order.
		 */
		public static final int emoji_203c = 2131166095;
		public static final int emoji_2049 = 2131166096;
		public static final int emoji_2122 = 2131166097;
		public static final int emoji_2139 = 2131166098;
		public static final int emoji_2194 = 2131166099;
		public static final int emoji_2195 = 2131166100;
		public static final int emoji_2196 = 2131166101;
		public static final int emoji_2197 = 2131166102;
		public static final int emoji_2198 = 2131166103;
		public static final int emoji_2199 = 2131166104;
		public static final int emoji_21a9 = 2131166105;
		public static final int emoji_21aa = 2131166106;
		public static final int emoji_231a = 2131166107;
		public static final int emoji_231b = 2131166108;
		public static final int emoji_23e9 = 2131166109;
		public static final int emoji_23ea = 2131166110;
		public static final int emoji_23eb = 2131166111;
		public static final int emoji_23ec = 2131166112;
		public static final int emoji_23f0 = 2131166113;
		public static final int emoji_23f3 = 2131166114;
		public static final int emoji_24c2 = 2131166115;
		public static final int emoji_25aa = 2131166116;
		public static final int emoji_25ab = 2131166117;
		public static final int emoji_25b6 = 2131166118;
		public static final int emoji_25c0 = 2131166119;
		public static final int emoji_25fb = 2131166120;
		public static final int emoji_25fc = 2131166121;
		public static final int emoji_25fd = 2131166122;
		public static final int emoji_25fe = 2131166123;
		public static final int emoji_2600 = 2131166124;
		public static final int emoji_2601 = 2131166125;
		public static final int emoji_260e = 2131166126;
		public static final int emoji_2611 = 2131166127;
		public static final int emoji_2614 = 2131166128;
		public static final int emoji_2615 = 2131166129;
		public static final int emoji_261d = 2131166130;
		public static final int emoji_263a = 2131166131;
		public static final int emoji_2648 = 2131166132;
		public static final int emoji_2649 = 2131166133;
		public static final int emoji_264a = 2131166134;
		public static final int emoji_264b = 2131166135;
		public static final int emoji_264c = 2131166136;
		public static final int emoji_264d = 2131166137;
		public static final int emoji_264e = 2131166138;
		public static final int emoji_264f = 2131166139;
		public static final int emoji_2650 = 2131166140;
		public static final int emoji_2651 = 2131166141;
		public static final int emoji_2652 = 2131166142;
		public static final int emoji_2653 = 2131166143;
		public static final int emoji_2660 = 2131166144;
		public static final int emoji_2663 = 2131166145;
		public static final int emoji_2665 = 2131166146;
		public static final int emoji_2666 = 2131166147;
		public static final int emoji_2668 = 2131166148;
		public static final int emoji_267b = 2131166149;
		public static final int emoji_267f = 2131166150;
		public static final int emoji_2693 = 2131166151;
		public static final int emoji_26a0 = 2131166152;
		public static final int emoji_26a1 = 2131166153;
		public static final int emoji_26aa = 2131166154;
		public static final int emoji_26ab = 2131166155;
		public static final int emoji_26bd = 2131166156;
		public static final int emoji_26be = 2131166157;
		public static final int emoji_26c4 = 2131166158;
		public static final int emoji_26c5 = 2131166159;
		public static final int emoji_26ce = 2131166160;
		public static final int emoji_26d4 = 2131166161;
		public static final int emoji_26ea = 2131166162;
		public static final int emoji_26f2 = 2131166163;
		public static final int emoji_26f3 = 2131166164;
		public static final int emoji_26f5 = 2131166165;
		public static final int emoji_26fa = 2131166166;
		public static final int emoji_26fd = 2131166167;
		/**
		 * The names whose suffix begins 27 run from emoji_2702 at 2131166168 to emoji_27bf at
		 * 2131166196, giving 29 consecutive values with no other name between them.
		 */
		public static final int emoji_2702 = 2131166168;
		public static final int emoji_2705 = 2131166169;
		public static final int emoji_2708 = 2131166170;
		public static final int emoji_2709 = 2131166171;
		public static final int emoji_270a = 2131166172;
		public static final int emoji_270b = 2131166173;
		public static final int emoji_270c = 2131166174;
		public static final int emoji_270f = 2131166175;
		public static final int emoji_2712 = 2131166176;
		public static final int emoji_2714 = 2131166177;
		public static final int emoji_2716 = 2131166178;
		public static final int emoji_2728 = 2131166179;
		public static final int emoji_2733 = 2131166180;
		public static final int emoji_2734 = 2131166181;
		public static final int emoji_2744 = 2131166182;
		public static final int emoji_2747 = 2131166183;
		public static final int emoji_274c = 2131166184;
		public static final int emoji_274e = 2131166185;
		public static final int emoji_2753 = 2131166186;
		public static final int emoji_2754 = 2131166187;
		public static final int emoji_2755 = 2131166188;
		public static final int emoji_2757 = 2131166189;
		public static final int emoji_2764 = 2131166190;
		public static final int emoji_2795 = 2131166191;
		public static final int emoji_2796 = 2131166192;
		public static final int emoji_2797 = 2131166193;
		public static final int emoji_27a1 = 2131166194;
		public static final int emoji_27b0 = 2131166195;
		public static final int emoji_27bf = 2131166196;
		public static final int emoji_2934 = 2131166197;
		public static final int emoji_2935 = 2131166198;
		public static final int emoji_2b05 = 2131166199;
		public static final int emoji_2b06 = 2131166200;
		public static final int emoji_2b07 = 2131166201;
		public static final int emoji_2b1b = 2131166202;
		public static final int emoji_2b1c = 2131166203;
		public static final int emoji_2b50 = 2131166204;
		public static final int emoji_2b55 = 2131166205;
		/**
		 * emoji_3030 follows emoji_2b55 because 3 sorts after 2 in the first suffix character,
		 * whatever the later characters are. emoji_2b55 is 2131166205, and emoji_3030 is
		 * 2131166206.
		 */
		public static final int emoji_3030 = 2131166206;
		public static final int emoji_303d = 2131166207;
		public static final int emoji_3297 = 2131166208;
		/**
		 * This is the last emoji_ entry: 2131166209 = 2131165366 + 843. A range test of the form
		 * emoji_0023 <= id && id <= emoji_3299 covers exactly the 844 emoji_ ids. It excludes
		 * ic_launcher (2131166272) and every orca_ id.
		 */
		public static final int emoji_3299 = 2131166209;
		/**
		 * This is the first orca_ value, 2131166410. The gap of 201 between emoji_3299
		 * (2131166209) and this value contains only ic_launcher among the fields here, so no
		 * offset within the emoji_ run reaches the orca_ entries.
		 */
		public static final int orca_attach_camera_normal = 2131166410;
		/**
		 * Every orca_ pair whose names differ only in a final _normal or _pressed sits one apart,
		 * with normal first because n sorts before p. For example, camera is 2131166410 and
		 * 2131166411, location is 2131166412 and 2131166413, and photo is 2131166414 and
		 * 2131166415.
		 */
		public static final int orca_attach_camera_pressed = 2131166411;
		public static final int orca_attach_location_normal = 2131166412;
		public static final int orca_attach_location_pressed = 2131166413;
		public static final int orca_attach_photo_normal = 2131166414;
		public static final int orca_attach_photo_pressed = 2131166415;
		/**
		 * orca_attachments_arrow sorts after the orca_attach_ entries because the underscore after
		 * attach sorts before the letter m. Its _reversed partner follows it directly at
		 * 2131166417.
		 */
		public static final int orca_attachments_arrow = 2131166416;
		public static final int orca_attachments_arrow_reversed = 2131166417;
		/**
		 * The three composer button ids keep the camera, location, photo order of the attach_
		 * pairs above, one step apart from 2131166418 to 2131166420. The attach_ entries step by
		 * two because each kind has a normal and a pressed id. So attach kind k sits at 2131166410
		 * + 2k and its button at 2131166418 + k, for k from 0 to 2; photo, for example, gives
		 * 2131166414 and 2131166420.
		 */
		public static final int orca_composer_attach_camera_button = 2131166418;
		public static final int orca_composer_attach_location_button = 2131166419;
		public static final int orca_composer_attach_photo_button = 2131166420;
		public static final int orca_composer_divider_horizontal = 2131166421;
		public static final int orca_composer_divider_vertical = 2131166422;
		/**
		 * The six popup entries run from 2131166423 to 2131166428 in the text order of what
		 * follows popup_: active_normal, active_pressed, button, button_active, normal, pressed.
		 * So the plain normal and pressed ids are the last two of the group, not the first, and
		 * popup_button_active (2131166426) is one above popup_button.
		 */
		public static final int orca_composer_popup_active_normal = 2131166423;
		public static final int orca_composer_popup_active_pressed = 2131166424;
		public static final int orca_composer_popup_button = 2131166425;
		public static final int orca_composer_popup_button_active = 2131166426;
		public static final int orca_composer_popup_normal = 2131166427;
		public static final int orca_composer_popup_pressed = 2131166428;
		/**
		 * orca_composer_tab is a prefix of the next three names, so it sorts first at 2131166429.
		 * Its active, dark and pressed variants follow one step each, ending at 2131166432, after
		 * which orca_composer_top_divider takes 2131166433.
		 */
		public static final int orca_composer_tab = 2131166429;
		public static final int orca_composer_tab_active = 2131166430;
		public static final int orca_composer_tab_dark = 2131166431;
		public static final int orca_composer_tab_pressed = 2131166432;
		public static final int orca_composer_top_divider = 2131166433;
		/**
		 * The backspace group has one back entry followed by three front entries, since back sorts
		 * before front and button before normal before pressed; they take 2131166434 through
		 * 2131166437. orca_emoji_more_ repeats this four-entry layout nine steps higher, so a
		 * backspace entry plus 9 gives its more_ counterpart; for example, 2131166435 + 9 =
		 * 2131166444, orca_emoji_more_front_button.
		 */
		public static final int orca_emoji_backspace_back_normal = 2131166434;
		public static final int orca_emoji_backspace_front_button = 2131166435;
		public static final int orca_emoji_backspace_front_normal = 2131166436;
		public static final int orca_emoji_backspace_front_pressed = 2131166437;
		/**
		 * The five category drawables run by name as cars, nature, objects, people, punctuation,
		 * from 2131166438 to 2131166442. The numbered view tabs instead go people, nature,
		 * objects, cars, punctuation, so a tab offset cannot be reused as a category offset. Map
		 * them by name: people is 2131166441, nature 2131166439, objects 2131166440, cars
		 * 2131166438 and punctuation 2131166442; punctuation is the only one last in both orders.
		 */
		public static final int orca_emoji_category_cars = 2131166438;
		public static final int orca_emoji_category_nature = 2131166439;
		public static final int orca_emoji_category_objects = 2131166440;
		public static final int orca_emoji_category_people = 2131166441;
		public static final int orca_emoji_category_punctuation = 2131166442;
		public static final int orca_emoji_more_back_normal = 2131166443;
		public static final int orca_emoji_more_front_button = 2131166444;
		public static final int orca_emoji_more_front_normal = 2131166445;
		public static final int orca_emoji_more_front_pressed = 2131166446;
		/**
		 * orca_emoji_tab_background and orca_emoji_tab_dark_background close the orca_ run at
		 * 2131166447 and 2131166448. orca_composer_tab_dark, at 2131166431, is a separate id in
		 * the composer group, so the dark entries of the two groups do not share a value.
		 */
		public static final int orca_emoji_tab_background = 2131166447;
		public static final int orca_emoji_tab_dark_background = 2131166448;
	}

	/**
	 * Attribute ids. emojiconSize carries the same literal, 2130903174, as the single element of
	 * EmojiconStyleable.Emojicon. That match is what makes index 0 of a TypedArray built from that
	 * array refer to this attribute. Since this is the group's only entry, its value is used by
	 * name and never reached by offset.
	 */
	public static final class AttrIds {
		public static final int emojiconSize = 2130903174;
	}
}
