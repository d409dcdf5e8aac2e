/*
 * Holds the int identifiers of the app's dimension resources, one public static final constant per
 * resource name, with no state or behavior beyond them. Android resource lookups such as
 * Resources.getDimension or getDimensionPixelSize take an identifier of this kind and resolve it
 * to a size for the current device configuration. The value lives in the resources, not here, so
 * the constant only selects which entry to read. Every value in the file is larger than the one on
 * the line above it, so no two constants share an identifier.
 */
package com.tellara.keepchat;

/**
 * The class is final and its only constructor is private, so it cannot be subclassed or
 * instantiated. It is reached only through its static fields. Each field is a static final int set
 * from a literal, which makes it a constant variable in Java terms. The compiler copies such a
 * value into every class that reads it, so a changed value here reaches other classes only after
 * they are recompiled. The same rule lets these fields serve as switch case labels.
 */
public final class R$dimen {

  /**
   * The two activity margin identifiers are adjacent, 2131165265 and 2131165266. The next
   * constant, dp_0, jumps to 2131165330, so identifiers in this file are not contiguous across
   * groups of names.
   */
  public final static int activity_horizontal_margin = 2131165265;
  public final static int activity_vertical_margin = 2131165266;
  /**
   * From here to dp_99 the names are ordered as plain strings, character by character, and each
   * identifier is one more than the line before. For example, dp_1 is 2131165333, dp_10 is
   * 2131165334 and dp_100 is 2131165335. Because of this string order, the number inside a name
   * says nothing about where the name sits or what identifier it has.
   */
  public final static int dp_0 = 2131165330;
  public final static int dp_0_1 = 2131165331;
  public final static int dp_0_5 = 2131165332;
  public final static int dp_1 = 2131165333;
  public final static int dp_10 = 2131165334;
  public final static int dp_100 = 2131165335;
  public final static int dp_101 = 2131165336;
  public final static int dp_102 = 2131165337;
  public final static int dp_103 = 2131165338;
  public final static int dp_104 = 2131165339;
  public final static int dp_105 = 2131165340;
  public final static int dp_106 = 2131165341;
  public final static int dp_107 = 2131165342;
  public final static int dp_108 = 2131165343;
  public final static int dp_109 = 2131165344;
  /**
   * dp_11 follows dp_109 because the strings first differ at the fifth character, where '0' sorts
   * before '1'. The identifiers stay consecutive: dp_109 is 2131165344 and dp_11 is 2131165345.
   */
  public final static int dp_11 = 2131165345;
  public final static int dp_110 = 2131165346;
  public final static int dp_111 = 2131165347;
  public final static int dp_112 = 2131165348;
  public final static int dp_113 = 2131165349;
  public final static int dp_114 = 2131165350;
  public final static int dp_115 = 2131165351;
  public final static int dp_116 = 2131165352;
  public final static int dp_117 = 2131165353;
  public final static int dp_118 = 2131165354;
  public final static int dp_119 = 2131165355;
  public final static int dp_12 = 2131165356;
  public final static int dp_120 = 2131165357;
  public final static int dp_121 = 2131165358;
  public final static int dp_122 = 2131165359;
  public final static int dp_123 = 2131165360;
  public final static int dp_124 = 2131165361;
  public final static int dp_125 = 2131165362;
  public final static int dp_126 = 2131165363;
  public final static int dp_127 = 2131165364;
  public final static int dp_128 = 2131165365;
  public final static int dp_129 = 2131165366;
  public final static int dp_13 = 2131165367;
  public final static int dp_130 = 2131165368;
  public final static int dp_131 = 2131165369;
  public final static int dp_132 = 2131165370;
  public final static int dp_133 = 2131165371;
  public final static int dp_134 = 2131165372;
  public final static int dp_135 = 2131165373;
  public final static int dp_136 = 2131165374;
  public final static int dp_137 = 2131165375;
  public final static int dp_138 = 2131165376;
  public final static int dp_139 = 2131165377;
  public final static int dp_14 = 2131165378;
  public final static int dp_140 = 2131165379;
  public final static int dp_141 = 2131165380;
  public final static int dp_142 = 2131165381;
  public final static int dp_143 = 2131165382;
  public final static int dp_144 = 2131165383;
  public final static int dp_145 = 2131165384;
  public final static int dp_146 = 2131165385;
  public final static int dp_147 = 2131165386;
  public final static int dp_148 = 2131165387;
  public final static int dp_149 = 2131165388;
  public final static int dp_15 = 2131165389;
  public final static int dp_150 = 2131165390;
  public final static int dp_151 = 2131165391;
  public final static int dp_152 = 2131165392;
  public final static int dp_153 = 2131165393;
  public final static int dp_154 = 2131165394;
  public final static int dp_155 = 2131165395;
  public final static int dp_156 = 2131165396;
  public final static int dp_157 = 2131165397;
  public final static int dp_158 = 2131165398;
  public final static int dp_159 = 2131165399;
  public final static int dp_16 = 2131165400;
  public final static int dp_160 = 2131165401;
  public final static int dp_161 = 2131165402;
  public final static int dp_162 = 2131165403;
  public final static int dp_163 = 2131165404;
  public final static int dp_164 = 2131165405;
  public final static int dp_165 = 2131165406;
  public final static int dp_166 = 2131165407;
  public final static int dp_167 = 2131165408;
  public final static int dp_168 = 2131165409;
  public final static int dp_169 = 2131165410;
  public final static int dp_17 = 2131165411;
  public final static int dp_170 = 2131165412;
  public final static int dp_171 = 2131165413;
  public final static int dp_172 = 2131165414;
  public final static int dp_173 = 2131165415;
  public final static int dp_174 = 2131165416;
  public final static int dp_175 = 2131165417;
  public final static int dp_176 = 2131165418;
  public final static int dp_177 = 2131165419;
  public final static int dp_178 = 2131165420;
  public final static int dp_179 = 2131165421;
  public final static int dp_18 = 2131165422;
  public final static int dp_180 = 2131165423;
  public final static int dp_181 = 2131165424;
  public final static int dp_182 = 2131165425;
  public final static int dp_183 = 2131165426;
  public final static int dp_184 = 2131165427;
  public final static int dp_185 = 2131165428;
  public final static int dp_186 = 2131165429;
  public final static int dp_187 = 2131165430;
  public final static int dp_188 = 2131165431;
  public final static int dp_189 = 2131165432;
  public final static int dp_19 = 2131165433;
  public final static int dp_190 = 2131165434;
  public final static int dp_191 = 2131165435;
  public final static int dp_192 = 2131165436;
  public final static int dp_193 = 2131165437;
  public final static int dp_194 = 2131165438;
  public final static int dp_195 = 2131165439;
  public final static int dp_196 = 2131165440;
  public final static int dp_197 = 2131165441;
  public final static int dp_198 = 2131165442;
  public final static int dp_199 = 2131165443;
  /**
   * dp_1_5 comes after dp_199 because '_' (character code 95) sorts after every digit, such as '9'
   * (code 57). It comes before dp_2 because '1' sorts before '2'. Its identifier, 2131165444, sits
   * between theirs, 2131165443 and 2131165445.
   */
  public final static int dp_1_5 = 2131165444;
  public final static int dp_2 = 2131165445;
  public final static int dp_20 = 2131165446;
  public final static int dp_200 = 2131165447;
  public final static int dp_201 = 2131165448;
  public final static int dp_202 = 2131165449;
  public final static int dp_203 = 2131165450;
  public final static int dp_204 = 2131165451;
  public final static int dp_205 = 2131165452;
  public final static int dp_206 = 2131165453;
  public final static int dp_207 = 2131165454;
  public final static int dp_208 = 2131165455;
  public final static int dp_209 = 2131165456;
  public final static int dp_21 = 2131165457;
  public final static int dp_210 = 2131165458;
  public final static int dp_211 = 2131165459;
  public final static int dp_212 = 2131165460;
  public final static int dp_213 = 2131165461;
  public final static int dp_214 = 2131165462;
  public final static int dp_215 = 2131165463;
  public final static int dp_216 = 2131165464;
  public final static int dp_217 = 2131165465;
  public final static int dp_218 = 2131165466;
  public final static int dp_219 = 2131165467;
  public final static int dp_22 = 2131165468;
  public final static int dp_220 = 2131165469;
  public final static int dp_221 = 2131165470;
  public final static int dp_222 = 2131165471;
  public final static int dp_223 = 2131165472;
  public final static int dp_224 = 2131165473;
  public final static int dp_225 = 2131165474;
  public final static int dp_226 = 2131165475;
  public final static int dp_227 = 2131165476;
  public final static int dp_228 = 2131165477;
  public final static int dp_229 = 2131165478;
  public final static int dp_23 = 2131165479;
  public final static int dp_230 = 2131165480;
  public final static int dp_231 = 2131165481;
  public final static int dp_232 = 2131165482;
  public final static int dp_233 = 2131165483;
  public final static int dp_234 = 2131165484;
  public final static int dp_235 = 2131165485;
  public final static int dp_236 = 2131165486;
  public final static int dp_237 = 2131165487;
  public final static int dp_238 = 2131165488;
  public final static int dp_239 = 2131165489;
  public final static int dp_24 = 2131165490;
  public final static int dp_240 = 2131165491;
  public final static int dp_241 = 2131165492;
  public final static int dp_242 = 2131165493;
  public final static int dp_243 = 2131165494;
  public final static int dp_244 = 2131165495;
  public final static int dp_245 = 2131165496;
  public final static int dp_246 = 2131165497;
  public final static int dp_247 = 2131165498;
  public final static int dp_248 = 2131165499;
  public final static int dp_249 = 2131165500;
  public final static int dp_25 = 2131165501;
  public final static int dp_250 = 2131165502;
  public final static int dp_251 = 2131165503;
  public final static int dp_252 = 2131165504;
  public final static int dp_253 = 2131165505;
  public final static int dp_254 = 2131165506;
  public final static int dp_255 = 2131165507;
  public final static int dp_256 = 2131165508;
  public final static int dp_257 = 2131165509;
  public final static int dp_258 = 2131165510;
  public final static int dp_259 = 2131165511;
  public final static int dp_26 = 2131165512;
  public final static int dp_260 = 2131165513;
  public final static int dp_261 = 2131165514;
  public final static int dp_262 = 2131165515;
  public final static int dp_263 = 2131165516;
  public final static int dp_264 = 2131165517;
  public final static int dp_265 = 2131165518;
  public final static int dp_266 = 2131165519;
  public final static int dp_267 = 2131165520;
  public final static int dp_268 = 2131165521;
  public final static int dp_269 = 2131165522;
  public final static int dp_27 = 2131165523;
  public final static int dp_270 = 2131165524;
  public final static int dp_271 = 2131165525;
  public final static int dp_272 = 2131165526;
  public final static int dp_273 = 2131165527;
  public final static int dp_274 = 2131165528;
  public final static int dp_275 = 2131165529;
  public final static int dp_276 = 2131165530;
  public final static int dp_277 = 2131165531;
  public final static int dp_278 = 2131165532;
  public final static int dp_279 = 2131165533;
  public final static int dp_28 = 2131165534;
  public final static int dp_280 = 2131165535;
  public final static int dp_281 = 2131165536;
  public final static int dp_282 = 2131165537;
  public final static int dp_283 = 2131165538;
  public final static int dp_284 = 2131165539;
  public final static int dp_285 = 2131165540;
  public final static int dp_286 = 2131165541;
  public final static int dp_287 = 2131165542;
  public final static int dp_288 = 2131165543;
  public final static int dp_289 = 2131165544;
  public final static int dp_29 = 2131165545;
  public final static int dp_290 = 2131165546;
  public final static int dp_291 = 2131165547;
  public final static int dp_292 = 2131165548;
  public final static int dp_293 = 2131165549;
  public final static int dp_294 = 2131165550;
  public final static int dp_295 = 2131165551;
  public final static int dp_296 = 2131165552;
  public final static int dp_297 = 2131165553;
  public final static int dp_298 = 2131165554;
  public final static int dp_299 = 2131165555;
  /**
   * dp_2_5 follows dp_299 and precedes dp_3 by the same underscore-after-digits rule. Its
   * identifier is 2131165556.
   */
  public final static int dp_2_5 = 2131165556;
  public final static int dp_3 = 2131165557;
  public final static int dp_30 = 2131165558;
  public final static int dp_300 = 2131165559;
  public final static int dp_301 = 2131165560;
  public final static int dp_302 = 2131165561;
  public final static int dp_303 = 2131165562;
  public final static int dp_304 = 2131165563;
  public final static int dp_305 = 2131165564;
  public final static int dp_306 = 2131165565;
  public final static int dp_307 = 2131165566;
  public final static int dp_308 = 2131165567;
  public final static int dp_309 = 2131165568;
  public final static int dp_31 = 2131165569;
  public final static int dp_310 = 2131165570;
  public final static int dp_311 = 2131165571;
  public final static int dp_312 = 2131165572;
  public final static int dp_313 = 2131165573;
  public final static int dp_314 = 2131165574;
  public final static int dp_315 = 2131165575;
  public final static int dp_316 = 2131165576;
  public final static int dp_317 = 2131165577;
  public final static int dp_318 = 2131165578;
  public final static int dp_319 = 2131165579;
  public final static int dp_32 = 2131165580;
  public final static int dp_320 = 2131165581;
  public final static int dp_321 = 2131165582;
  public final static int dp_322 = 2131165583;
  public final static int dp_323 = 2131165584;
  public final static int dp_324 = 2131165585;
  public final static int dp_325 = 2131165586;
  public final static int dp_326 = 2131165587;
  public final static int dp_327 = 2131165588;
  public final static int dp_328 = 2131165589;
  public final static int dp_329 = 2131165590;
  public final static int dp_33 = 2131165591;
  public final static int dp_330 = 2131165592;
  public final static int dp_331 = 2131165593;
  public final static int dp_332 = 2131165594;
  public final static int dp_333 = 2131165595;
  public final static int dp_334 = 2131165596;
  public final static int dp_335 = 2131165597;
  public final static int dp_336 = 2131165598;
  public final static int dp_337 = 2131165599;
  public final static int dp_338 = 2131165600;
  public final static int dp_339 = 2131165601;
  public final static int dp_34 = 2131165602;
  public final static int dp_340 = 2131165603;
  public final static int dp_341 = 2131165604;
  public final static int dp_342 = 2131165605;
  public final static int dp_343 = 2131165606;
  public final static int dp_344 = 2131165607;
  public final static int dp_345 = 2131165608;
  public final static int dp_346 = 2131165609;
  public final static int dp_347 = 2131165610;
  public final static int dp_348 = 2131165611;
  public final static int dp_349 = 2131165612;
  public final static int dp_35 = 2131165613;
  public final static int dp_350 = 2131165614;
  public final static int dp_351 = 2131165615;
  public final static int dp_352 = 2131165616;
  public final static int dp_353 = 2131165617;
  public final static int dp_354 = 2131165618;
  public final static int dp_355 = 2131165619;
  public final static int dp_356 = 2131165620;
  public final static int dp_357 = 2131165621;
  public final static int dp_358 = 2131165622;
  public final static int dp_359 = 2131165623;
  public final static int dp_36 = 2131165624;
  /**
   * After dp_360 the names skip straight to dp_365 and dp_370, yet the identifiers stay
   * consecutive, 2131165625, 2131165626 and 2131165628 with dp_37 in between. An identifier
   * therefore cannot be computed from the number in a name; it must always be read from the field
   * itself.
   */
  public final static int dp_360 = 2131165625;
  public final static int dp_365 = 2131165626;
  public final static int dp_37 = 2131165627;
  public final static int dp_370 = 2131165628;
  public final static int dp_38 = 2131165629;
  public final static int dp_39 = 2131165630;
  /**
   * dp_3_5 sorts after dp_39 for the same reason as dp_1_5 after dp_199, and before dp_4 because
   * '3' sorts before '4'.
   */
  public final static int dp_3_5 = 2131165631;
  public final static int dp_4 = 2131165632;
  public final static int dp_40 = 2131165633;
  /**
   * Three-digit names such as dp_400, dp_410, dp_422 and dp_472 appear only for a few values. Each
   * sits right after the two-digit name that is its prefix in string order, so dp_400 (2131165634)
   * follows dp_40 (2131165633).
   */
  public final static int dp_400 = 2131165634;
  public final static int dp_41 = 2131165635;
  public final static int dp_410 = 2131165636;
  public final static int dp_42 = 2131165637;
  public final static int dp_422 = 2131165638;
  public final static int dp_43 = 2131165639;
  public final static int dp_44 = 2131165640;
  public final static int dp_45 = 2131165641;
  public final static int dp_46 = 2131165642;
  public final static int dp_47 = 2131165643;
  public final static int dp_472 = 2131165644;
  public final static int dp_48 = 2131165645;
  public final static int dp_49 = 2131165646;
  public final static int dp_4_5 = 2131165647;
  public final static int dp_5 = 2131165648;
  public final static int dp_50 = 2131165649;
  public final static int dp_500 = 2131165650;
  public final static int dp_51 = 2131165651;
  public final static int dp_52 = 2131165652;
  public final static int dp_53 = 2131165653;
  public final static int dp_54 = 2131165654;
  public final static int dp_55 = 2131165655;
  public final static int dp_56 = 2131165656;
  public final static int dp_57 = 2131165657;
  public final static int dp_58 = 2131165658;
  public final static int dp_59 = 2131165659;
  public final static int dp_6 = 2131165660;
  public final static int dp_60 = 2131165661;
  public final static int dp_600 = 2131165662;
  public final static int dp_61 = 2131165663;
  public final static int dp_62 = 2131165664;
  public final static int dp_63 = 2131165665;
  public final static int dp_64 = 2131165666;
  public final static int dp_640 = 2131165667;
  public final static int dp_65 = 2131165668;
  public final static int dp_66 = 2131165669;
  public final static int dp_67 = 2131165670;
  public final static int dp_68 = 2131165671;
  public final static int dp_69 = 2131165672;
  public final static int dp_7 = 2131165673;
  public final static int dp_70 = 2131165674;
  public final static int dp_71 = 2131165675;
  public final static int dp_72 = 2131165676;
  public final static int dp_720 = 2131165677;
  public final static int dp_73 = 2131165678;
  public final static int dp_74 = 2131165679;
  public final static int dp_75 = 2131165680;
  public final static int dp_76 = 2131165681;
  public final static int dp_77 = 2131165682;
  public final static int dp_78 = 2131165683;
  public final static int dp_79 = 2131165684;
  public final static int dp_8 = 2131165685;
  public final static int dp_80 = 2131165686;
  public final static int dp_81 = 2131165687;
  public final static int dp_82 = 2131165688;
  public final static int dp_83 = 2131165689;
  public final static int dp_84 = 2131165690;
  public final static int dp_85 = 2131165691;
  public final static int dp_86 = 2131165692;
  public final static int dp_87 = 2131165693;
  public final static int dp_88 = 2131165694;
  public final static int dp_89 = 2131165695;
  public final static int dp_9 = 2131165696;
  public final static int dp_90 = 2131165697;
  public final static int dp_91 = 2131165698;
  public final static int dp_92 = 2131165699;
  public final static int dp_93 = 2131165700;
  public final static int dp_94 = 2131165701;
  public final static int dp_95 = 2131165702;
  public final static int dp_96 = 2131165703;
  public final static int dp_97 = 2131165704;
  public final static int dp_98 = 2131165705;
  public final static int dp_99 = 2131165706;
  /**
   * The dp_m_ names sort after all digit-led dp_ names because 'm' sorts after both digits and
   * '_'. Their identifiers continue directly from dp_99 (2131165706), running from 2131165707 to
   * 2131165715.
   */
  public final static int dp_m_1 = 2131165707;
  public final static int dp_m_10 = 2131165708;
  public final static int dp_m_12 = 2131165709;
  public final static int dp_m_2 = 2131165710;
  public final static int dp_m_20 = 2131165711;
  public final static int dp_m_30 = 2131165712;
  public final static int dp_m_5 = 2131165713;
  public final static int dp_m_60 = 2131165714;
  public final static int dp_m_8 = 2131165715;
  /**
   * fab_margin is 2131165716, but the next constant, fragment_horizontal_margin, is 2131165720.
   * The three values in between belong to no field of this class. Code that walks identifiers by
   * adding one would land on values this class does not name.
   */
  public final static int fab_margin = 2131165716;
  public final static int fragment_horizontal_margin = 2131165720;
  public final static int fragment_vertical_margin = 2131165721;
  /**
   * The sp_ block starts at 2131166199, far past fragment_vertical_margin (2131165721). Inside the
   * block the string order and the plus-one step hold again, so sp_1 is 2131166199 and sp_10 is
   * 2131166200.
   */
  public final static int sp_1 = 2131166199;
  public final static int sp_10 = 2131166200;
  public final static int sp_11 = 2131166201;
  public final static int sp_12 = 2131166202;
  public final static int sp_13 = 2131166203;
  public final static int sp_14 = 2131166204;
  public final static int sp_15 = 2131166205;
  public final static int sp_16 = 2131166206;
  public final static int sp_17 = 2131166207;
  public final static int sp_18 = 2131166208;
  public final static int sp_19 = 2131166209;
  public final static int sp_20 = 2131166210;
  public final static int sp_21 = 2131166211;
  public final static int sp_22 = 2131166212;
  public final static int sp_23 = 2131166213;
  public final static int sp_24 = 2131166214;
  public final static int sp_25 = 2131166215;
  public final static int sp_26 = 2131166216;
  /**
   * Names skip sp_27 but the identifiers do not: sp_26 is 2131166216 and sp_28 is 2131166217. The
   * same holds for the later gaps up to sp_50.
   */
  public final static int sp_28 = 2131166217;
  public final static int sp_30 = 2131166218;
  public final static int sp_32 = 2131166219;
  public final static int sp_34 = 2131166220;
  public final static int sp_35 = 2131166221;
  public final static int sp_36 = 2131166222;
  public final static int sp_38 = 2131166223;
  public final static int sp_40 = 2131166224;
  public final static int sp_42 = 2131166225;
  public final static int sp_48 = 2131166226;
  public final static int sp_50 = 2131166227;
  /**
   * sp_6 sorts after sp_50 because '6' sorts after '5', so single-digit names land among the
   * two-digit ones. This gives sp_6 2131166228, sp_60 2131166229 and sp_7 2131166230.
   */
  public final static int sp_6 = 2131166228;
  public final static int sp_60 = 2131166229;
  public final static int sp_7 = 2131166230;
  public final static int sp_8 = 2131166231;
  /**
   * sp_9 holds the largest identifier in the file, 2131166232, because '9' sorts last among the
   * names that start with a digit after sp_.
   */
  public final static int sp_9 = 2131166232;

  /**
   * The empty private constructor is the only constructor. Without it, Java would supply a public
   * no-argument one, and the class could then be instantiated for no use.
   */
  private R$dimen() {}
}
