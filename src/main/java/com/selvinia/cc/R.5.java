package com.selvinia.cc;

public final class R {

	public static final class styleable {
		private styleable() {
		}

		public static int CalendarView_calendar_height = 0;
		public static int CalendarView_calendar_match_parent = 1;
		public static int CalendarView_calendar_padding = 2;
		public static int CalendarView_calendar_padding_left = 3;
		public static int CalendarView_calendar_padding_right = 4;
		public static int CalendarView_current_day_lunar_text_color = 5;
		public static int CalendarView_current_day_text_color = 6;
		public static int CalendarView_current_month_lunar_text_color = 7;
		public static int CalendarView_current_month_text_color = 8;
		public static int CalendarView_day_text_size = 9;
		public static int CalendarView_lunar_text_size = 10;
		public static int CalendarView_max_multi_select_size = 11;
		public static int CalendarView_max_select_range = 12;
		public static int CalendarView_max_year = 13;
		public static int CalendarView_max_year_day = 14;
		public static int CalendarView_max_year_month = 15;
		public static int CalendarView_min_select_range = 16;
		public static int CalendarView_min_year = 17;
		public static int CalendarView_min_year_day = 18;
		public static int CalendarView_min_year_month = 19;
		public static int CalendarView_month_view = 20;
		public static int CalendarView_month_view_auto_select_day = 21;
		public static int CalendarView_month_view_scrollable = 22;
		public static int CalendarView_month_view_show_mode = 23;
		public static int CalendarView_other_month_lunar_text_color = 24;
		public static int CalendarView_other_month_text_color = 25;
		public static int CalendarView_scheme_lunar_text_color = 26;
		public static int CalendarView_scheme_month_text_color = 27;
		public static int CalendarView_scheme_text = 28;
		public static int CalendarView_scheme_text_color = 29;
		public static int CalendarView_scheme_theme_color = 30;
		public static int CalendarView_select_mode = 31;
		public static int CalendarView_selected_lunar_text_color = 32;
		public static int CalendarView_selected_text_color = 33;
		public static int CalendarView_selected_theme_color = 34;
		public static int CalendarView_week_background = 35;
		public static int CalendarView_week_bar_height = 36;
		public static int CalendarView_week_bar_view = 37;
		public static int CalendarView_week_line_background = 38;
		public static int CalendarView_week_line_margin = 39;
		public static int CalendarView_week_start_with = 40;
		public static int CalendarView_week_text_color = 41;
		public static int CalendarView_week_text_size = 42;
		public static int CalendarView_week_view = 43;
		public static int CalendarView_week_view_scrollable = 44;
		public static int CalendarView_year_view = 45;
		public static int CalendarView_year_view_background = 46;
		public static int CalendarView_year_view_current_day_text_color = 47;
		public static int CalendarView_year_view_day_text_color = 48;
		public static int CalendarView_year_view_day_text_size = 49;
		public static int CalendarView_year_view_month_height = 50;
		public static int CalendarView_year_view_month_padding_bottom = 51;
		public static int CalendarView_year_view_month_padding_left = 52;
		public static int CalendarView_year_view_month_padding_right = 53;
		public static int CalendarView_year_view_month_padding_top = 54;
		public static int CalendarView_year_view_month_text_color = 55;
		public static int CalendarView_year_view_month_text_size = 56;
		public static int CalendarView_year_view_padding = 57;
		public static int CalendarView_year_view_padding_left = 58;
		public static int CalendarView_year_view_padding_right = 59;
		public static int CalendarView_year_view_scheme_color = 60;
		public static int CalendarView_year_view_scrollable = 61;
		public static int CalendarView_year_view_select_text_color = 62;
		public static int CalendarView_year_view_week_height = 63;
		public static int CalendarView_year_view_week_text_color = 64;
		public static int CalendarView_year_view_week_text_size = 65;
		public static int[] CalendarView = {
				0x7f0400bf, 0x7f0400c0, 0x7f0400c1, 0x7f0400c2,
				0x7f0400c3, 0x7f040182, 0x7f040183, 0x7f040184,
				0x7f040185, 0x7f0401a8, 0x7f0403be, 0x7f0403fc,
				0x7f0403fd, 0x7f0403fe, 0x7f0403ff, 0x7f040400,
				0x7f04041c, 0x7f04041d, 0x7f04041e, 0x7f04041f,
				0x7f040433, 0x7f040434, 0x7f040435, 0x7f040436,
				0x7f04048a, 0x7f04048b, 0x7f040517, 0x7f040518,
				0x7f040519, 0x7f04051a, 0x7f04051b, 0x7f040532,
				0x7f040537, 0x7f040538, 0x7f040539, 0x7f04068c,
				0x7f04068d, 0x7f04068e, 0x7f04068f, 0x7f040690,
				0x7f040691, 0x7f040692, 0x7f040693, 0x7f040694,
				0x7f040695, 0x7f0406a3, 0x7f0406a4, 0x7f0406a5,
				0x7f0406a6, 0x7f0406a7, 0x7f0406a8, 0x7f0406a9,
				0x7f0406aa, 0x7f0406ab, 0x7f0406ac, 0x7f0406ad,
				0x7f0406ae, 0x7f0406af, 0x7f0406b0, 0x7f0406b1,
				0x7f0406b2, 0x7f0406b3, 0x7f0406b4, 0x7f0406b5,
				0x7f0406b6, 0x7f0406b7
		};

		public static int CalendarLayout_calendar_content_view_id = 0;
		public static int CalendarLayout_calendar_show_mode = 1;
		public static int CalendarLayout_default_status = 2;
		public static int CalendarLayout_gesture_mode = 3;
		public static int[] CalendarLayout = {
				0x7f0400be, 0x7f0400c4, 0x7f0401ae, 0x7f04027a
		};

		public static int CircleImageView_border_color = 0;
		public static int CircleImageView_border_overlay = 1;
		public static int CircleImageView_border_width = 2;
		public static int[] CircleImageView = {
				0x7f040094, 0x7f040097, 0x7f040099
		};

		public static int CircleImageView2_civ_border_color = 0;
		public static int CircleImageView2_civ_border_overlay = 1;
		public static int CircleImageView2_civ_border_width = 2;
		public static int CircleImageView2_civ_circle_background_color = 3;
		public static int[] CircleImageView2 = {
				0x7f040104, 0x7f040105, 0x7f040106, 0x7f040107
		};

		public static int CirclePageIndicator_android_background = 1;
		public static int CirclePageIndicator_android_orientation = 0;
		public static int CirclePageIndicator_centered = 2;
		public static int CirclePageIndicator_fillColor = 3;
		public static int CirclePageIndicator_pageColor = 4;
		public static int CirclePageIndicator_radius = 5;
		public static int CirclePageIndicator_snap = 6;
		public static int CirclePageIndicator_strokeColor = 7;
		public static int CirclePageIndicator_strokeWidth = 8;
		public static int[] CirclePageIndicator = {
				0x010100c4, 0x010100d4, 0x7f0400d8, 0x7f04022d,
				0x7f040496, 0x7f0404e8, 0x7f040564, 0x7f040585,
				0x7f040586
		};

		public static int ExpandableTextView_DrawableAndTextGravity = 0;
		public static int ExpandableTextView_animDuration = 1;
		public static int ExpandableTextView_collapseDrawable = 2;
		public static int ExpandableTextView_collapseText = 3;
		public static int ExpandableTextView_contentLineSpacingMultiplier = 4;
		public static int ExpandableTextView_contentTextColor = 5;
		public static int ExpandableTextView_contentTextSize = 6;
		public static int ExpandableTextView_etv_EllipsisHint = 7;
		public static int ExpandableTextView_etv_EnableToggle = 8;
		public static int ExpandableTextView_etv_GapToExpandHint = 9;
		public static int ExpandableTextView_etv_GapToShrinkHint = 10;
		public static int ExpandableTextView_etv_InitState = 11;
		public static int ExpandableTextView_etv_MaxLinesOnShrink = 12;
		public static int ExpandableTextView_etv_ToExpandHint = 13;
		public static int ExpandableTextView_etv_ToExpandHintColor = 14;
		public static int ExpandableTextView_etv_ToExpandHintColorBgPressed = 15;
		public static int ExpandableTextView_etv_ToExpandHintShow = 16;
		public static int ExpandableTextView_etv_ToShrinkHint = 17;
		public static int ExpandableTextView_etv_ToShrinkHintColor = 18;
		public static int ExpandableTextView_etv_ToShrinkHintColorBgPressed = 19;
		public static int ExpandableTextView_etv_ToShrinkHintShow = 20;
		public static int ExpandableTextView_expandCollapseTextColor = 21;
		public static int ExpandableTextView_expandDrawable = 22;
		public static int ExpandableTextView_expandText = 23;
		public static int ExpandableTextView_maxCollapsedLines = 24;
		public static int[] ExpandableTextView = {
				0x7f040000, 0x7f040037, 0x7f040118, 0x7f04011a,
				0x7f040160, 0x7f040169, 0x7f04016a, 0x7f0401f7,
				0x7f0401f8, 0x7f0401f9, 0x7f0401fa, 0x7f0401fb,
				0x7f0401fc, 0x7f0401fd, 0x7f0401fe, 0x7f0401ff,
				0x7f040200, 0x7f040201, 0x7f040202, 0x7f040203,
				0x7f040204, 0x7f040206, 0x7f040207, 0x7f040208,
				0x7f0403f5
		};

		public static int FocusImageView_focus_fail_id = 0;
		public static int FocusImageView_focus_focusing_id = 1;
		public static int FocusImageView_focus_success_id = 2;
		public static int[] FocusImageView = {
				0x7f040251, 0x7f040252, 0x7f040253
		};

		public static int GoogleCircleProgressView_gcp_arrow_height = 0;
		public static int GoogleCircleProgressView_gcp_arrow_width = 1;
		public static int GoogleCircleProgressView_gcp_background_color = 2;
		public static int GoogleCircleProgressView_gcp_enable_circle_background = 3;
		public static int GoogleCircleProgressView_gcp_inner_radius = 4;
		public static int GoogleCircleProgressView_gcp_max = 5;
		public static int GoogleCircleProgressView_gcp_progress = 6;
		public static int GoogleCircleProgressView_gcp_progress_color = 7;
		public static int GoogleCircleProgressView_gcp_progress_stoke_width = 8;
		public static int GoogleCircleProgressView_gcp_progress_text_color = 9;
		public static int GoogleCircleProgressView_gcp_progress_text_size = 10;
		public static int GoogleCircleProgressView_gcp_progress_text_visibility = 11;
		public static int GoogleCircleProgressView_gcp_show_arrow = 12;
		public static int[] GoogleCircleProgressView = {
				0x7f04026c, 0x7f04026d, 0x7f04026e, 0x7f04026f,
				0x7f040270, 0x7f040271, 0x7f040272, 0x7f040273,
				0x7f040274, 0x7f040275, 0x7f040276, 0x7f040277,
				0x7f040278
		};

		public static int GroupRecyclerView_group_background = 0;
		public static int GroupRecyclerView_group_center = 1;
		public static int GroupRecyclerView_group_child_offset = 2;
		public static int GroupRecyclerView_group_has_header = 3;
		public static int GroupRecyclerView_group_height = 4;
		public static int GroupRecyclerView_group_padding_left = 5;
		public static int GroupRecyclerView_group_padding_right = 6;
		public static int GroupRecyclerView_group_text_color = 7;
		public static int GroupRecyclerView_group_text_size = 8;
		public static int[] GroupRecyclerView = {
				0x7f04027c, 0x7f04027d, 0x7f04027e, 0x7f04027f,
				0x7f040280, 0x7f040281, 0x7f040282, 0x7f040283,
				0x7f040284
		};

		public static int HorizontalListView_android_divider = 1;
		public static int HorizontalListView_android_fadingEdgeLength = 0;
		public static int HorizontalListView_android_requiresFadingEdge = 2;
		public static int HorizontalListView_dividerWidth = 3;
		public static int[] HorizontalListView = {
				0x010100e0, 0x01010129, 0x010103a5, 0x7f0401c1
		};

		public static int ImagesViewGroup_ivg_marginTop = 0;
		public static int[] ImagesViewGroup = {
				0x7f0402e2
		};

		public static int LinePageIndicator_android_background = 0;
		public static int LinePageIndicator_centered = 1;
		public static int LinePageIndicator_gapWidth = 2;
		public static int LinePageIndicator_lineWidth = 3;
		public static int LinePageIndicator_selectedColor = 4;
		public static int LinePageIndicator_strokeWidth = 5;
		public static int LinePageIndicator_unselectedColor = 6;
		public static int[] LinePageIndicator = {
				0x010100d4, 0x7f0400d8, 0x7f04026b, 0x7f0403a3,
				0x7f040536, 0x7f040586, 0x7f040668
		};

		public static int MaxHeightRecyclerView_maxHeight = 0;
		public static int[] MaxHeightRecyclerView = {
				0x7f0403f6
		};

		public static int NiceSpinner_arrowDrawable = 0;
		public static int NiceSpinner_arrowTint = 1;
		public static int NiceSpinner_backgroundSelector = 2;
		public static int NiceSpinner_dropDownListPaddingBottom = 3;
		public static int NiceSpinner_hideArrow = 4;
		public static int NiceSpinner_textTint = 5;
		public static int[] NiceSpinner = {
				0x7f040044, 0x7f040047, 0x7f04006e, 0x7f0401d3,
				0x7f040292, 0x7f040605
		};

		public static int PagerSlidingTabStrip_pstsDividerColor = 0;
		public static int PagerSlidingTabStrip_pstsDividerPaddingTopBottom = 1;
		public static int PagerSlidingTabStrip_pstsIndicatorColor = 2;
		public static int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
		public static int PagerSlidingTabStrip_pstsScaleZoomMax = 4;
		public static int PagerSlidingTabStrip_pstsScrollOffset = 5;
		public static int PagerSlidingTabStrip_pstsShouldExpand = 6;
		public static int PagerSlidingTabStrip_pstsSmoothScrollWhenClickTab = 7;
		public static int PagerSlidingTabStrip_pstsTabBackground = 8;
		public static int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 9;
		public static int PagerSlidingTabStrip_pstsTextAllCaps = 10;
		public static int PagerSlidingTabStrip_pstsTextSelectedColor = 11;
		public static int PagerSlidingTabStrip_pstsUnderlineColor = 12;
		public static int PagerSlidingTabStrip_pstsUnderlineHeight = 13;
		public static int[] PagerSlidingTabStrip = {
				0x7f0404c0, 0x7f0404c1, 0x7f0404c2, 0x7f0404c3,
				0x7f0404c4, 0x7f0404c5, 0x7f0404c6, 0x7f0404c7,
				0x7f0404c8, 0x7f0404c9, 0x7f0404ca, 0x7f0404cb,
				0x7f0404cc, 0x7f0404cd
		};

		public static int PlayButtonView_buttonState = 0;
		public static int PlayButtonView_pauseButtonTint = 1;
		public static int PlayButtonView_playButtonTint = 2;
		public static int PlayButtonView_progress = 3;
		public static int PlayButtonView_progressColorButton = 4;
		public static int PlayButtonView_progressTrackColor = 5;
		public static int PlayButtonView_progressWidth = 6;
		public static int PlayButtonView_showProgressTrack = 7;
		public static int[] PlayButtonView = {
				0x7f0400b9, 0x7f0404a3, 0x7f0404ae, 0x7f0404b9,
				0x7f0404bd, 0x7f0404be, 0x7f0404bf, 0x7f040551
		};

		public static int RecordVideoProgressBar_backColor = 0;
		public static int RecordVideoProgressBar_maxProgress = 1;
		public static int RecordVideoProgressBar_progressColor = 2;
		public static int RecordVideoProgressBar_strokeWidth = 3;
		public static int[] RecordVideoProgressBar = {
				0x7f040066, 0x7f0403f9, 0x7f0404bc, 0x7f040586
		};

		public static int RoundProgressBar_max = 0;
		public static int RoundProgressBar_roundColor = 1;
		public static int RoundProgressBar_roundProgressColor = 2;
		public static int RoundProgressBar_roundWidth = 3;
		public static int RoundProgressBar_style = 4;
		public static int RoundProgressBar_textColor = 5;
		public static int RoundProgressBar_textIsDisplayable = 6;
		public static int RoundProgressBar_textSize = 7;
		public static int[] RoundProgressBar = {
				0x7f0403f0, 0x7f040510, 0x7f040512, 0x7f040513,
				0x7f040587, 0x7f0405f0, 0x7f0405fd, 0x7f040603
		};

		public static int RoundedImageView_android_scaleType = 0;
		public static int RoundedImageView_riv_border_color = 1;
		public static int RoundedImageView_riv_border_width = 2;
		public static int RoundedImageView_riv_corner_radius = 3;
		public static int RoundedImageView_riv_corner_radius_bottom_left = 4;
		public static int RoundedImageView_riv_corner_radius_bottom_right = 5;
		public static int RoundedImageView_riv_corner_radius_top_left = 6;
		public static int RoundedImageView_riv_corner_radius_top_right = 7;
		public static int RoundedImageView_riv_mutate_background = 8;
		public static int RoundedImageView_riv_oval = 9;
		public static int RoundedImageView_riv_tile_mode = 10;
		public static int RoundedImageView_riv_tile_mode_x = 11;
		public static int RoundedImageView_riv_tile_mode_y = 12;
		public static int[] RoundedImageView = {
				0x0101011d, 0x7f040502, 0x7f040503, 0x7f040504,
				0x7f040505, 0x7f040506, 0x7f040507, 0x7f040508,
				0x7f040509, 0x7f04050a, 0x7f04050b, 0x7f04050c,
				0x7f04050d
		};

		public static int SwitchView_switch_ball_color = 0;
		public static int SwitchView_switch_bg_color = 1;
		public static int[] SwitchView = {
				0x7f04059e, 0x7f04059f
		};

		public static int TagGroup_atg_backgroundColor = 0;
		public static int TagGroup_atg_borderColor = 1;
		public static int TagGroup_atg_borderStrokeWidth = 2;
		public static int TagGroup_atg_checkedBackgroundColor = 3;
		public static int TagGroup_atg_checkedBorderColor = 4;
		public static int TagGroup_atg_checkedMarkerColor = 5;
		public static int TagGroup_atg_checkedTextColor = 6;
		public static int TagGroup_atg_dashBorderColor = 7;
		public static int TagGroup_atg_horizontalPadding = 8;
		public static int TagGroup_atg_horizontalSpacing = 9;
		public static int TagGroup_atg_inputHint = 10;
		public static int TagGroup_atg_inputHintColor = 11;
		public static int TagGroup_atg_inputTextColor = 12;
		public static int TagGroup_atg_isAppendMode = 13;
		public static int TagGroup_atg_pressedBackgroundColor = 14;
		public static int TagGroup_atg_textColor = 15;
		public static int TagGroup_atg_textSize = 16;
		public static int TagGroup_atg_verticalPadding = 17;
		public static int TagGroup_atg_verticalSpacing = 18;
		public static int[] TagGroup = {
				0x7f040048, 0x7f040049, 0x7f04004a, 0x7f04004b,
				0x7f04004c, 0x7f04004d, 0x7f04004e, 0x7f04004f,
				0x7f040050, 0x7f040051, 0x7f040052, 0x7f040053,
				0x7f040054, 0x7f040055, 0x7f040056, 0x7f040057,
				0x7f040058, 0x7f040059, 0x7f04005a
		};

		public static int Themes_tagGroupStyle = 0;
		public static int[] Themes = {
				0x7f0405bf
		};

		public static int TitlePageIndicator_android_background = 2;
		public static int TitlePageIndicator_android_textColor = 1;
		public static int TitlePageIndicator_android_textSize = 0;
		public static int TitlePageIndicator_clipPadding = 3;
		public static int TitlePageIndicator_footerColor = 4;
		public static int TitlePageIndicator_footerIndicatorHeight = 5;
		public static int TitlePageIndicator_footerIndicatorStyle = 6;
		public static int TitlePageIndicator_footerIndicatorUnderlinePadding = 7;
		public static int TitlePageIndicator_footerLineHeight = 8;
		public static int TitlePageIndicator_footerPadding = 9;
		public static int TitlePageIndicator_linePosition = 10;
		public static int TitlePageIndicator_selectedBold = 11;
		public static int TitlePageIndicator_selectedColor = 12;
		public static int TitlePageIndicator_titlePadding = 13;
		public static int TitlePageIndicator_topPadding = 14;
		public static int[] TitlePageIndicator = {
				0x01010095, 0x01010098, 0x010100d4, 0x7f04010a,
				0x7f040260, 0x7f040261, 0x7f040262, 0x7f040263,
				0x7f040264, 0x7f040265, 0x7f0403a1, 0x7f040535,
				0x7f040536, 0x7f04062b, 0x7f04064b
		};

		public static int UnderlinePageIndicator_android_background = 0;
		public static int UnderlinePageIndicator_fadeDelay = 1;
		public static int UnderlinePageIndicator_fadeLength = 2;
		public static int UnderlinePageIndicator_fades = 3;
		public static int UnderlinePageIndicator_selectedColor = 4;
		public static int[] UnderlinePageIndicator = {
				0x010100d4, 0x7f040225, 0x7f040226, 0x7f040227,
				0x7f040536
		};

		public static int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
		public static int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
		public static int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
		public static int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
		public static int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 4;
		public static int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
		public static int[] ViewPagerIndicator = {
				0x7f040678, 0x7f040679, 0x7f04067a, 0x7f04067b,
				0x7f04067c, 0x7f04067d
		};

		public static int roundedimageview_border_inside_color = 0;
		public static int roundedimageview_border_outside_color = 1;
		public static int roundedimageview_border_thickness = 2;
		public static int[] roundedimageview = {
				0x7f040095, 0x7f040096, 0x7f040098
		};

		public static int swipelistviewstyle_right_width = 0;
		public static int[] swipelistviewstyle = {
				0x7f040500
		};

		public static int tableview_colnum = 0;
		public static int tableview_head_height = 1;
		public static int tableview_head_is_show = 2;
		public static int tableview_headtext = 3;
		public static int tableview_rownum = 4;
		public static int tableview_tablecontent_height = 5;
		public static int tableview_tablehead_height = 6;
		public static int[] tableview = {
				0x7f040124, 0x7f040288, 0x7f040289, 0x7f04028b, 0x7f040514, 0x7f0405bd,
				0x7f0405be
		};
	}

	public static final class xml {
		private xml() {
		}

		public static int bd_file_paths = 0x7f150000;
		public static int file_paths = 0x7f150002;
		public static int gdt_file_path = 0x7f150003;
		public static int network_security_config = 0x7f150005;
	}
}
