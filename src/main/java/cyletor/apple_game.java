/*
 * Runs one round of a number-picking game in a Swing window. prepareGameScreen zeroes the score,
 * deals a digit from 1 to 9 onto each of 25 toggle buttons and starts a fresh GameTimer tied to
 * the time label. The Check button totals the selected apples; only a total of exactly 10 scores,
 * at one point per apple, and those apples get new numbers. endGame, which closing the window also
 * calls, stores a better score in highscorefile.txt and shows the StartScreen again, so
 * setStartScreen must be called before any game ends.
 */
package cyletor;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Game window: a grid of numbered apples to select, a "Check" button, and the 60-second countdown.
 */
public class apple_game extends javax.swing.JFrame {
    
    private static final Logger logger = Logger.getLogger(apple_game.class.getName());
    
    private final Random random = new Random();
    private StartScreen startScreen;
    private GameTimer timer;
    /**
     * Points in the current game; prepareGameScreen zeroes it and endGame compares it with the
     * stored high score.
     */
    private int score;
    
    public apple_game() {
        initComponents();
    }
    
    public void setStartScreen(StartScreen start){
        this.startScreen = start;
    }
    
    /**
     * Resets the window for a new game and starts its own timer, since a thread starts only once.
     */
    public void prepareGameScreen(){
        score = 0;
        ScoreLabel.setText("Score: 0");
        HighScoreLabel.setText("High Score: " + StartScreen.readHighScore());
        for (JToggleButton apple : apples){
            apple.setText(newNumber());
            apple.setSelected(false);
        }
        timer = new GameTimer(TimeLabel, this);
        timer.startTimer();
    }
    
    /**
     * Saves a beaten high score and goes back to the start screen.
     */
    public void endGame(){
        // Only a strictly higher score is written, so a tie leaves the file alone; the PrintWriter
        // replaces the file's contents and is closed before the start screen comes back.
        if (score > StartScreen.readHighScore()){
            try (PrintWriter out = new PrintWriter("highscorefile.txt")){
                out.println(score);
            }
            catch (FileNotFoundException e){
                logger.log(Level.WARNING, "Could not save the high score", e);
            }
        }
        setVisible(false);
        startScreen.setVisible(true);
    }

    private void initComponents() {

        HighScoreLabel = new JLabel();
        ScoreLabel = new JLabel();
        TimeLabel = new JLabel();
        checkBtn = new JButton();
        JPanel topPanel = new JPanel(new GridLayout(1, 3, 20, 0));
        JPanel applePanel = new JPanel(new GridLayout(5, 5, 4, 4));

        // Closing mid-game ends the game, so the start screen comes back.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        setResizable(false);

        HighScoreLabel.setText("High Score: ");
        ScoreLabel.setText("Score: ");
        TimeLabel.setText("Time: ");
        topPanel.add(HighScoreLabel);
        topPanel.add(ScoreLabel);
        topPanel.add(TimeLabel);

        for (int i = 0; i < apples.length; i++){
            apples[i] = new JToggleButton();
            applePanel.add(apples[i]);
        }

        checkBtn.setText("Check");
        checkBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkBtnActionPerformed(evt);
            }
        });

        getContentPane().add(topPanel, BorderLayout.NORTH);
        getContentPane().add(applePanel, BorderLayout.CENTER);
        getContentPane().add(checkBtn, BorderLayout.SOUTH);

        // A fixed size, since the apples and labels get their texts only in prepareGameScreen.
        setSize(450, 400);
        setLocationRelativeTo(null);
    }

    private void checkBtnActionPerformed(ActionEvent evt) {
        // Two passes are needed: the first finds the total, and only then can the second decide
        // whether to renumber. Example: apples showing 3 and 7 selected give 10, so both get new
        // numbers and the score rises by 2; selecting 4 alone gives 4, so every apple is just
        // deselected.
        int sum = 0;
        int selected = 0;
        for (JToggleButton apple : apples){
            if (apple.isSelected()){
                sum += Integer.parseInt(apple.getText());
                selected++;
            }
        }
        for (JToggleButton apple : apples){
            if (sum == 10 && apple.isSelected()){
                apple.setText(newNumber());
            }
            // Every apple is deselected after a check, hit or miss, so the next pick starts empty.
            apple.setSelected(false);
        }
        if (sum == 10){
            score += selected;
            ScoreLabel.setText("Score: " + score);
        }
    }

    /** An apple's number, from 1 to 9. */
    private String newNumber() {
        return "" + (random.nextInt(9) + 1);
    }

    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        // The timer is stopped before endGame so it no longer changes the time label once the
        // window is hidden.
        timer.stopTimer();
        endGame();
    }

    private JLabel HighScoreLabel;
    private JLabel ScoreLabel;
    private JLabel TimeLabel;
    /**
     * Filled in initComponents and added to the 5 by 5 grid in array order, row by row.
     */
    private final JToggleButton[] apples = new JToggleButton[25];
    private JButton checkBtn;

}
