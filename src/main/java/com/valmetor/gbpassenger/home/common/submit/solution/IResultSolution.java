/*
 * Single-method contract that the factory's result handlers implement; execute carries out the
 * handling.
 */
package com.valmetor.gbpassenger.home.common.submit.solution;

/**
 * 处理下单结果码的类
 */
public interface IResultSolution {
     void execute();
}
