/*
 * Holds a result with an integer returnCode and a list of question entries. Each entry keeps its
 * option number, type, title and options as strings and its question id as an int. Unset strings
 * read as null and unset ints read as 0.
 */
package com.cyleren.hong.mytask.javabean;

import java.util.List;

public class QuestionResults
{

	private int returnCode;
	private List<QuestionResultsEntity> QuestionResults;

	public int getReturnCode()
	{
		return returnCode;
	}

	public void setReturnCode(int returnCode)
	{
		this.returnCode = returnCode;
	}

	public List<QuestionResultsEntity> getQuestionResults()
	{
		return QuestionResults;
	}

	public void setQuestionResults(List<QuestionResultsEntity> QuestionResults)
	{
		this.QuestionResults = QuestionResults;
	}

	/**
	 * The class is nested as static, so entries can be created without an enclosing
	 * QuestionResults instance.
	 */
	public static class QuestionResultsEntity
	{
		private String OptionNum;
		private String Type;
		private int question_id;
		private String Title;
		private String Options;

		public String getOptionNum()
		{
			return OptionNum;
		}

		public void setOptionNum(String OptionNum)
		{
			this.OptionNum = OptionNum;
		}

		public String getType()
		{
			return Type;
		}

		public void setType(String Type)
		{
			this.Type = Type;
		}

		public int getQuestion_id()
		{
			return question_id;
		}

		public void setQuestion_id(int question_id)
		{
			this.question_id = question_id;
		}

		public String getTitle()
		{
			return Title;
		}

		public void setTitle(String Title)
		{
			this.Title = Title;
		}

		public String getOptions()
		{
			return Options;
		}

		public void setOptions(String Options)
		{
			this.Options = Options;
		}
	}
}
