/*
 * Holds every player-facing text of the game in English and Russian, as one static String array
 * per message. Each array has exactly two elements: English at index 0 and Russian at index 1. A
 * caller picks the text for the current language by indexing an array with the shared language
 * field. Some entries contain a literal %, which marks where a number such as a level or turn
 * count belongs in the sentence. Others contain \n, which splits the text into several display
 * lines. There are no methods, so any replacement of % or line splitting happens in the code that
 * reads these arrays.
 */
package com.jalrinor.owls_match.text;

public class GameStrings 
{
	/**
	 * Index into every array below, so it is shared by all lookups. It starts at 0 because static
	 * ints default to zero, which means English is shown until something assigns 1 for Russian.
	 * Any other value makes a lookup such as playText[language] throw
	 * ArrayIndexOutOfBoundsException, since every array has length 2. It is a plain static field
	 * with no synchronization, so it is read without any locking.
	 */
	public static int language;

	/**
	 * The trailing comma after the last element is allowed in a Java array initializer and adds no
	 * element, so this array and every one like it still has length 2.
	 */
	public static final String[] playText = new String[]
	{
		"Play","Играть",
	};
	public static final String[] replayText = new String[]
	{
		"Replay","Заново",
	};
	public static final String[] backText = new String[]
	{
		"Back","Назад",
	};
	public static final String[] defeatText = new String[]
	{
		"Defeat","Поражение",
	};
	/**
	 * The % stands for the level number. For level 7, replacing it gives "Level 7 failed!" at
	 * index 0 and "Уровень 7 провален!" at index 1.
	 */
	public static final String[] levelFailedText = new String[]
	{
		"Level % failed!","Уровень % провален!",
	};
	public static final String[] moreTurnsText = new String[]
	{
		"More turns","Получить ходы",
	};
	/**
	 * Works the same way as levelFailedText: the level number replaces %, and the sentence order
	 * around it differs between the two languages.
	 */
	public static final String[] levelCompletedText = new String[]
	{
		"Level % Completed!","Уровень % пройден!",
	};
	/**
	 * Both language entries are split into three lines by \n. The first and third lines are
	 * identical in both languages, and only the middle line is translated.
	 */
	public static final String[] creditsText = new String[]
	{
		"Sample Studio\nMusic by Kevin MacLeod\nwww.incompetech.com","Sample Studio\nМузыка - Кевин МакЛеод\nwww.incompetech.com",
	};
	public static final String[] loadingText = new String[]
	{
		"Loading","Загрузка",
	};
	public static final String[] supportMessage = new String[]
	{
		"You can support our game if you like it!","Вы можете поддержать нашу игру, если она вам понравилась!",
	};
	public static final String[] voteText = new String[]
	{
		"Vote","Оценить",
	};
	/**
	 * The English text matches laterAdText, but the Russian differs ("Позже" here, "Не сейчас"
	 * there). That difference is why the two prompts keep separate arrays. Merging them would
	 * change the Russian wording of one prompt.
	 */
	public static final String[] laterRateText = new String[]
	{
		"Later","Позже",
	};
	public static final String[] okText = new String[]
	{
		"Ok","Ок",
	};
	public static final String[] shopText = new String[]
			{
					"Shop","Магазин",
			};
	public static final String[] watchVideoText = new String[]
			{
				"Watch a Video!","Посмотреть Видео!",
			};
	/**
	 * The % is the number of extra turns. It precedes "turns" in both languages, so a value of 5
	 * gives "+5 turns for video!".
	 */
	public static final String[] videoTurnsBonusText = new String[]
			{
				"+% turns for video!","+% ходов за видео!",
			};
	/**
	 * Same placeholder position as videoTurnsBonusText, but without the reference to a video.
	 */
	public static final String[] turnsBonusText = new String[]
			{
				"+% turns","+% ходов",
			};
	public static final String[] notEnoughCoinsText = new String[]
			{
				"You have not enough coins!","У вас недостаточно золота!",
			};
	public static final String[] swapBonusDesc = new String[]
			{
				"Allows you to swap any two crystals!","Меняет местами два любых свободных кристалла!",
			};
	public static final String[] breakBonusDesc = new String[]
			{
				"Allows you to break the selected cell!","Разрушает выбранную клетку!",
			};
	/**
	 * The % is replaced by the turn count this bonus adds. The English entry ends in two
	 * exclamation marks, while the Russian ends in one.
	 */
	public static final String[] addTurnsBonusDesc = new String[]
			{
				"Adds % turns!!","Добавляет % ходов!",
			};
	public static final String[] colorBonusDesc = new String[]
			{
				"Collects all of crystals the same color!","Уничтожает кристаллы выбранного цвета!",
			};
	public static final String[] barriersBonusDesc = new String[]
			{
				"Destroy all barriers!","Уничтожьте все преграды!",
			};
	public static final String[] collectScoreTaskDesc = new String[]
			{
				"Collect % score!","Наберите % очков!",
			};
	public static final String[] secondsLeftText = new String[]
			{
				"You have % seconds!","У вас есть % секунд!",
			};
	public static final String[] timeRestoredText = new String[]
			{
				"Time is restored when you collect crystals!","Время восстанавливается когда вы собираете кристаллы!",
			};
	public static final String[] turnsLeftText = new String[]
			{
				"You have % turns!","У вас есть % ходов!",
			};
	public static final String[] previousLevelsLockedText = new String[]
			{
				"You need to complete previous levels!","Сперва вы должны пройти предыдущие уровни!",
			};
	public static final String[] loginGooglePlayText = new String[]
			{
				"Login to Google Play Services for reliable progress saving!","Войдите в Google Play Services для надежного сохранения прогресса!",
			};
	public static final String[] loginText = new String[]
			{
				"Login","Вход",
			};
	public static final String[] disableAdsText = new String[]
			{
				"Disable Ads","Убрать рекламу",
			};
	public static final String[] shareText = new String[]
			{
				"Share!","Поделиться",
			};
	/**
	 * The % takes the level number just completed. In the Russian sentence it comes before the
	 * word "уровень" instead of after it.
	 */
	public static final String[] shareLevelMessage = new String[]
			{
				"I have completed level % in Owl Adventure - Match 3! Join!","Я прошел % уровень в Приключениях Совы - три в ряд! Присоединяйся!",
			};
	public static final String[] thanksForSharingText = new String[]
			{
				"Thanks for sharing!","Спасибо за то, что поделились с друзьями!",
			};
	public static final String[] menuText = new String[]
			{
				"Menu","Меню",
			};
	public static final String[] dailyRewardTitle = new String[]
			{
				"Daily Reward!","Ежедневная награда!",
			};
	public static final String[] dailyRewardDesc = new String[]
			{
				"Come to the game every day and get a reward!","Заходи в игру каждый день и получай награду!",
			};
	public static final String[] dayText = new String[]
			{
				"Day","День",
			};
	public static final String[] spendGoldHint = new String[]
			{
				"You can spend gold to purchase bonuses","Вы можете потратить золото на покупку бонусов",
			};
	public static final String[] swapHint = new String[]
			{
				"Swap two crystals to collect three identical crystals!","Поменяйте местами два кристалла, чтобы собрать три одинаковых кристалла!",
			};
	public static final String[] bonusCrystalHint = new String[]
			{
				"Collect at least four identical crystals, to get the bonus crystal!","Соберите хотя бы четыре одинаковых кристалла, чтобы получить бонусный кристалл!",
			};
	public static final String[] colorBonusHint = new String[]
			{
				"Use color bonus on the crystal to collect all the same crystals!","Используйте бонус цвета на кристалле, чтобы собрать все кристаллы такого же цвета!",
			};
	public static final String[] boxHint = new String[]
			{
				"Collect the jewel near box to destroy it!","Соберите кристалл рядом с ящиком, чтобы сломать его!",
			};
	/**
	 * Holds two sentences separated by \n, so it displays as two lines in both languages. The
	 * second line states the goal of turning on every button.
	 */
	public static final String[] buttonHint = new String[]
			{
				"Collect the jewel near to the button to turn it on!\nTurn on all the buttons on the level!","Соберите кристалл рядом с кнопкой, чтобы включить её!\nВключите все кнопки на уровне!",
			};
	public static final String[] buttonCautionHint = new String[]
			{
				"Caution: collecting jewel next to the button again will turn it off!","Осторожно: собрав кристалл рядом с кнопкой еще раз, вы её выключите!",
			};
	public static final String[] iceHint = new String[]
			{
				"Collect the jewel above the ice to destroy it!","Соберите кристал над льдом, чтобы разрушить его!",
			};
	public static final String[] spiderHint = new String[]
			{
				"Collect the jewel under the spider to drive it away!","Соберите кристалл под паучком, чтобы прогнать его!",
			};
	public static final String[] spiderWarningHint = new String[]
			{
				"But be careful - at the end of each turn the spider will run over to other jewels!","Но будьте осторожны - в конце каждого хода паучок будет перебегать на другие кристаллы!",
			};
	public static final String[] ingredientsHint = new String[]
			{
				"Complete the levels to get the ingredients for treasures!","За прохождение уровней вы получаете ингредиенты для сокровищ!",
			};
	public static final String[] treasuresHint = new String[]
			{
				"Create treasures from available ingredients!","Собирайте сокровища из имеющихся ингредиентов!",
			};
	public static final String[] buyText = new String[]
			{
				"Buy","Купить",
			};
	/**
	 * Ends with a space so a value can be appended directly. For example, "You have: " followed by
	 * 25 reads "You have: 25".
	 */
	public static final String[] youHavePrefix = new String[]
			{
				"You have: ","У вас: ",
			};
	public static final String[] yourGoldText = new String[]
			{
				"Your gold","Ваше золото",
			};
	/**
	 * The two elements sit on separate lines only because the texts are long. Index 0 is still
	 * English and index 1 is still Russian.
	 */
	public static final String[] rateGameMessage = new String[]
			{
				"We will be grateful if you rate the game or offer your ideas on how to improve it!",
				"Мы будем вам благодарны, если вы оцените игру или предложите свои идеи по её улучшению!",
			};
	public static final String[] doNotOfferText = new String[]
			{
				"Do not offer","Не предлагать",
			};
	public static final String[] rewardText = new String[]
			{
				"Reward","Награда",
			};
	/**
	 * The % is the amount of gold received. A reward of 50 reads "Got 50 gold!".
	 */
	public static final String[] gotGoldText = new String[]
			{
				"Got % gold!","Получено % золота!",
			};
	public static final String[] videoNotWatchedText = new String[]
			{
				"You did not watch the video!","Вы не досмотрели рекламное видео!",
			};
	public static final String[] nextText = new String[]
			{
				"Next","Далее",
			};
	/**
	 * Just "Level" plus the number. With level 3 in place of %, it reads "Level 3" or "Уровень 3".
	 */
	public static final String[] levelText = new String[]
			{
				"Level %","Уровень %",
			};
	public static final String[] startTurnsBonusDesc = new String[]
			{
				"Adds you % turns at the beginning of the level!","Добавляет вам % ходов в начале уровня!",
			};
	public static final String[] randomColorBonusDesc = new String[]
			{
				"Randomly adds a bonus color to the grid at the beginning of the level!","Случайным образом добавляет на карту бонус цвета в начале уровня!",
			};
	public static final String[] taskText = new String[]
			{
				"Task","Задание",
			};
	/**
	 * Shares its English text with laterRateText but has its own Russian wording, so the two
	 * arrays are not interchangeable.
	 */
	public static final String[] laterAdText = new String[]
			{
				"Later","Не сейчас",
			};
	public static final String[] videoText = new String[]
			{
				"Video", "Видео",
			};
	/**
	 * Both elements hold the same English text, so this message reads the same whichever index
	 * language selects.
	 */
	public static final String[] bonusTimeText = new String[]
			{
				"Bonus Time", "Bonus Time",
			};
	public static final String[] tryAgainText = new String[]
			{
				"Try again!","Попробуйте снова!",
			};
	/**
	 * The message is long enough that each language sits on its own line. The array still has the
	 * usual two elements.
	 */
	public static final String[] rewardVideoNotReadyMessage = new String[]
			{
				"The reward video is not ready yet, please wait and check your internet connection!",
						"Наградное видео еще не готово, пожалуйста, подождите и проверьте интернет соединение!",
			};
	public static final String[] settingsText = new String[]
			{
				"Settings","Настройки",
			};
	public static final String[] aboutText = new String[]
			{
				"About","Авторы",
			};
	public static final String[] adSettingsText = new String[]
			{
				"Ad Settings","Ad Settings",
			};
	/**
	 * Opens the group of ice messages that follows. This entry and the next two each state one
	 * sentence about ice.
	 */
	public static final String[] obstaclesIntro = new String[]
			{
				"You will encounter various obstacles in the levels. One of them is an ice.",
				"На уровнях вам будут встречаться различные препятствия. Одно из них - лед.",
			};
	public static final String[] iceHowToText = new String[]
			{
				"To smash the ice, collect the jewel on the tile next to it.",
						"Чтобы разрушить лед соберите кристалл на клетке с ним.",
			};
	public static final String[] iceGoalText = new String[]
			{
				"Smash all the ice in the level to complete it!",
						"Разрушьте весь лёд на уровне, чтобы пройти его!",
			};
	public static final String[] swapGoalText = new String[]
	{
		"Your goal is to swap adjacent jewels and get three identical jewels in a row!",
		"Ваша цель - поменять местами два соседних кристалла, чтобы собрать три одинаковых в ряд!",
	};
	public static final String[] crateHowToText = new String[]
			{
				"This crate is in your way. To destroy it, collect the jewel next to it!",
				"Ящик мешает на поле! Чтобы разрушить его нужно собрать кристалл рядом с ним!",
			};
	/**
	 * Follows crateHowToText. It says some crates need two or three collected jewels rather than
	 * one.
	 */
	public static final String[] sturdyCrateText = new String[]
			{
				"However, destroying several sturdy crates will require you to collect two or even three jewels!",
						"Но чтобы разрушить некоторые прочные ящики, необходимо собрать два или даже три кристалла!",
			};
	public static final String[] trickyLevelsText = new String[]
			{
				"Certain levels are particularly tricky, but you can always use help!",
						"Некоторые уровни особо тяжелые, но вы всегда можете воспользоваться помощью!",
			};
	public static final String[] hammerHintText = new String[]
			{
				"Try using the Hammer on obstacles!",
						"Попробуйте использовать бонус молот на препятствии!",
			};
	public static final String[] hammerShopText = new String[]
			{
				"You can buy the Hammer and other bonuses in the shop!",
						"Этот и другие бонусы вы можете приобрести в магазине!",
			};
	public static final String[] chainHowToText = new String[]
	{
		"The chain prevents you from moving jewels!",
		"Цепь не позволяет передвигать кристаллы!",
	};
	/**
	 * Refers back to the ice rule explained in iceHowToText. It says a chain is broken the same
	 * way, by collecting the jewel on its tile.
	 */
	public static final String[] chainDestroyText = new String[]
					{
						"However, it can be destroyed just like the ice by collecting the jewel on the tile next to it!",
									"Но её можно разрушить так же, как и лед, собрав в клетке с ней кристалл!",
					};
	public static final String[] owlGoalText = new String[]
			{
				"Move the owl to the bottom of the grid!",
						"Проведите сову в самый низ поля!",
			};
	/**
	 * Has no trailing comma after the Russian element, unlike most arrays here. It still has
	 * length 2. Each language entry contains \n and so shows as two lines.
	 */
	public static final String[] welcomeText = new String[]
					{
						"Welcome to Owl Adventures!\nPress Start to begin game!",
								"Добро пожаловать в Приключения Совы!\nВпереди вас ждут многие испытания!"
					};
	public static final String[] startText = new String[]
					{
						"Start","Начать",
					};
	/**
	 * Unlike the arrays above, this field is not final, so the reference itself can be replaced at
	 * runtime. In every array, final or not, the individual elements can still be overwritten,
	 * because final only fixes the reference.
	 */
	public static String[] exitText = new String[]
	{
		"Exit", "Выход",
	};
	/**
	 * Also not final, like exitText. The Russian text is longer than the English one word and
	 * spells out logging out of the account.
	 */
	public static String[] logoutText = new String[]
	{
		"Logout", "Выйти из аккаунта",
	};

}
